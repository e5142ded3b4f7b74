/*
 * Turns the common scanner into a pick-a-code screen that returns the first non-empty code to its
 * caller. onInit sets a translucent status bar, disables and hides the top-bar photo button, and
 * sets the title. Scan mode 3 falls into the default branch of initTipTitle, which keeps the album
 * button and the QR tip.
 */
package com.branoro.service.weex.common.qr;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.brcode.scan.ScanResultInfo;
import com.branoro.service.weex.common.R;

/**
 * 二维码/条形码识别 界面
 */
public class MulCodeScanActivity extends CommonScanActivity {

    @Override
    protected void onInit() {
        super.onInit();
        Window window= getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Swaps in a no-op so the top-bar right button no longer opens the album picker.
        mCommonTopBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {

            }
        });

        setTitle(mContext.getString(R.string.scan_qr_onecode));
        showPhotoIcon(false);
    }

    @Override
    protected void onScanResult(boolean isFromAlbum, ScanResultInfo scanResultInfo) {
        Log.i(TAG, "扫描结果 : " + scanResultInfo);
        // Results that arrive after finishing has begun are ignored.
        if (isFinishing()) {
            return;
        }
        // Null or empty codes restart scanning instead of closing the screen.
        if (scanResultInfo == null || TextUtils.isEmpty(scanResultInfo.code)) {
            resumeScan();
            return;
        }
        playBeep();
        feedBack(scanResultInfo.code);
    }

    /**
     * Returns the code under the "ScanResult" extra with RESULT_OK and closes the screen.
     */
    private void feedBack(String scanResult) {
        Intent intent = new Intent();
        intent.putExtra("ScanResult", scanResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getScanMode() {
        return 3;
    }
}
