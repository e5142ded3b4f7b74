package com.renvavex.mall;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The Cordova pay page that MallWxEventModule opens (action mallCordovaPay): loads the intent's URL;
 * the pay plugins are named in res/xml/config.xml.
 */
public class MallCordovaPayActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra("URL"));
    }
}
