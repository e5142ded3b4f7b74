/*
 * Scan screen built on a shared scanner base class that hands the first non-empty code back to its
 * caller. onInit sets up the status bar and top bar, then hides the photo and hint controls. Each
 * onScanResult either returns the code through feedBack, which sets RESULT_OK and finishes, or
 * resumes scanning.
 */
package com.rentara.weex.meiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.weex.commons.R;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.ui.view.CommonTopBar;
import com.branoro.brcode.scan.ScanResultInfo;
import com.branoro.iot_common.qr.CommonScanActivity;

public class MulCodeScanActivity extends CommonScanActivity {

    @Override
    protected void onInit() {
        super.onInit();
        // The translucent-status flag is only applied on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mCommonTopBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {
                // right button does nothing on this screen
            }
        });
        setTitle(mContext.getString(R.string.scan_qr_onecode));
        showPhotoIcon(false);
        showCannotFindQRCodeTips(false);
    }

    @Override
    protected void onScanResult(boolean result, ScanResultInfo info) {
        WeexDOFLog.i(TAG, "扫描结果 : " + info);
        // Results that arrive once the activity is already finishing are dropped, so a late scan
        // cannot set a second result.
        if (isFinishing()) {
            return;
        }

        if (info != null && !TextUtils.isEmpty(info.code)) {
            playBeep();
            feedBack(info.code);
            return;
        }
        // A null result or an empty code is ignored and scanning simply restarts.
        resumeScan();
    }

    private void feedBack(String qRCode) {
        Intent intent = new Intent();
        // The caller reads the scanned text from the "WeexScanResult" extra.
        intent.putExtra("WeexScanResult", qRCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected int getScanMode() {
        return 3;
    }
}
