package com.branoro.picture.lib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.R;
import com.branoro.picture.lib.view.SystemBarTintManager;

/**
 * Base of the picker screens: the status bar takes the picker's colour.
 */
public abstract class ImageBaseActivity extends AppCompatActivity {

    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintResource(R.color.picture_ip_status_bar);
    }
}
