/*
 * Handles the scan activity's result by reading the "ScanResult" string and, for request 220 with
 * RESULT_OK, opening it as a URL. The page is opened through an action and category restricted to
 * the host's own package, in a new task. The logging tag and context come from the bridge through
 * the owning ScanPermissionCallback.
 */
package com.service.weex.impl.bridge;

import android.app.Activity;
import android.content.Intent;

import com.rentara.weex.WeexDOFLog;
import com.taldaren.base.service.weex.WeexActivityListener;

class ScanResultListener implements WeexActivityListener {

    final ScanPermissionCallback owner;

    ScanResultListener(final ScanPermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String scanResult = null;
        try {
            // The extra is read before the request code is checked. A null data Intent throws
            // here, the message is logged, and the method returns without launching anything.
            scanResult = data.getStringExtra("ScanResult");
        } catch (Exception e) {
            WeexDOFLog.i(owner.bridge.TAG, e.getMessage());
            return;
        }
        // 220: scan request code
        if (requestCode == 220 && resultCode == Activity.RESULT_OK) {
            WeexDOFLog.i(owner.bridge.TAG, scanResult);
            Intent intent = new Intent();
            intent.setPackage(((Activity) owner.bridge.mContext).getPackageName());
            intent.setAction("com.renvavex.mall.action.mallweb");
            intent.addCategory("com.renvavex.mall.action.category");
            intent.putExtra("URL", scanResult);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task even though it is launched from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) owner.bridge.mContext).startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
