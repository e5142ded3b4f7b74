package com.branoro.business.mall.mallUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Lets a web page's file input pick files: opens the chooser the page asks for and hands the
 * chosen files back to the page. The activity passes its result for REQUEST_CODE to
 * executeResult.
 */
public class WebViewFileChooseUtil {

    public static final int REQUEST_CODE = 99;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebViewFileChooseUtil(Activity activity) {
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            executeResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Hands the chosen files to the page, or nothing when the choice was cancelled.
     */
    public void executeResult(int resultCode, Intent data) {
        if (mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
