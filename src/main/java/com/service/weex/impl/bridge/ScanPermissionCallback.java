/*
 * A permission callback that, once camera access is granted, opens the multi-code scan activity
 * with request code 220 and listens for its result through ScanResultListener. When access is
 * denied, it only shows a toast. bridge.mContext must be an Activity implementing
 * WeexActivityInterface.
 */
package com.service.weex.impl.bridge;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.branoro.base.ui.toast.MToast;
import com.branoro.service.weex.common.qr.MulCodeScanActivity;
import com.taldaren.base.service.weex.WeexActivityInterface;

class ScanPermissionCallback implements PermissionUtils.SimpleCallback {
    final BridgeBaseMediaImpl bridge;

    ScanPermissionCallback(final BridgeBaseMediaImpl bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(bridge.mContext, MulCodeScanActivity.class);
        // 220: scan request code
        ((Activity) bridge.mContext).startActivityForResult(intent, 220);
        //监听扫描结果
        ((WeexActivityInterface) bridge.mContext).setWeexActivityListener(new ScanResultListener(this));
    }

    @Override
    public void onDenied() {
        // Denial invokes no JS callback. The page only sees the toast.
        MToast.show(bridge.mContext, R.string.get_camera_permission_error);
    }
}
