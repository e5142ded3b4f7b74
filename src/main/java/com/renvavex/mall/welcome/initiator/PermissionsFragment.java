/*
 * Headless fragment that issues runtime permission requests with a fixed request code and forwards
 * matching results to a single listener. It keeps its instance across configuration changes. For
 * each returned permission it also passes on whether the system would now show a rationale,
 * computed when the result arrives.
 */
package com.renvavex.mall.welcome.initiator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class PermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    private OnRequestPermissionsResult mOnRequestPermissionsResult;

    public PermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Package-private entry point that always uses PERMISSIONS_REQUEST_CODE, so
     * onRequestPermissionsResult can recognise its own requests.
     */
    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results with another request code, or with no listener set, are ignored.
        if (requestCode == PERMISSIONS_REQUEST_CODE && mOnRequestPermissionsResult != null) {
            // The rationale flags line up index by index with permissions and are read after the
            // user has answered.
            boolean[] showRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                showRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            mOnRequestPermissionsResult.onRequestPermissionsResult(permissions, grantResults, showRequestPermissionRationale);
        }
    }

    public void setOnRequestPermissionsResult(OnRequestPermissionsResult onRequestPermissionsResult) {
        mOnRequestPermissionsResult = onRequestPermissionsResult;
    }

    public interface OnRequestPermissionsResult {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] showRequestPermissionRationale);
    }
}
