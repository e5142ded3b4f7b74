/*
 * Drives the runtime permission requests needed at startup. The constructor attaches a headless
 * PermissionsFragment, listens for its results, and records the grant state of storage, both
 * location permissions and phone state. init finishes at once when storage and phone state are
 * already granted; otherwise checkPermissions either asks again through the fragment or shows a
 * settings prompt. Each result updates the record, reports a storage grant, and then either
 * finishes or calls checkPermissions again, so requests repeat until both are granted or the
 * request limit is reached. Location is requested together with phone state but never gates
 * completion.
 */
package com.renvavex.mall.welcome.initiator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.iot_common.util.HelperLog;
import com.renvavex.mall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionInitiator extends Initiator {
    /**
     * Created in the constructor and kept for this object's lifetime; every request and result
     * goes through it.
     */
    private final PermissionsFragment mPermissionsFragment;

    private AppCompatActivity mActivity;
    private OnPermissionsResult mOnPermissionsResult;
    private List<Permission> mPermissions;
    /**
     * Indexes by permission name the same Permission objects held in mPermissions, so results can
     * update them in place.
     */
    private Map<String, Permission> mPermissionsMap;
    private static final int MAX_REQUEST_NUM = 5;//权限请求最大次数
    /**
     * Counts requests sent through the fragment in checkPermissions; once it reaches
     * MAX_REQUEST_NUM, both request branches are skipped and only the settings prompts remain.
     */
    private int requestPermissionCount = 0;//权限动态请求次数(未能获取与不再提醒 同时计入失败次数)
    private MideaDialog mSettingDialog;

    public PermissionInitiator(AppCompatActivity activity, OnPermissionsResult onPermissionsResult) {
        mActivity = activity;
        mOnPermissionsResult = onPermissionsResult;
        // The activity must have a usable fragment manager at this point, because the fragment is
        // attached synchronously here.
        mPermissionsFragment = getPermissionsFragment(mActivity.getSupportFragmentManager());
        mPermissionsFragment.setOnRequestPermissionsResult(mOnRequestPermissionsResult);
        initPermissions();
    }

    private final PermissionsFragment.OnRequestPermissionsResult mOnRequestPermissionsResult = new PermissionsFragment.OnRequestPermissionsResult() {
        @Override
        public void onRequestPermissionsResult(final String[] permissions, int[] grantResults, boolean[] showRequestPermissionRationale) {
            // Results that arrive after release, with no listener, or with an empty permission
            // list are dropped; Android delivers empty arrays when a request is interrupted.
            if (isRelease || mOnPermissionsResult == null
                    || permissions == null || permissions.length == 0) {
                return;
            }
            checkPermissionResult(permissions, grantResults);
        }
    };

    private void checkPermissionResult(final String[] permissions, final int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Permission permission = mPermissionsMap.get(permissions[i]);
            if (permission != null) {
                // A missing grant entry counts as denied: for example, three permissions with only
                // two grant results leave the third marked not granted.
                permission.granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // onStorageGranted fires in every result round that contains a granted storage
                // entry, so it can fire more than once.
                if (permission.granted && TextUtils.equals(permission.name, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mOnPermissionsResult.onStorageGranted();
                }
            }
        }

        // Completion is decided by asking the system again rather than by reading the record, and
        // only phone state and storage are required.
        boolean phoneState = PermissionUtil.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE);
        boolean sdcard = PermissionUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (phoneState && sdcard) {
            setFinish(true);
            mOnPermissionsResult.onFinish();
        } else {
            checkPermissions();
        }
    }


    /**
     * Each entry's initial granted value is the system state at construction time.
     */
    private void initPermissions() {
        mPermissions = new ArrayList<>();
        mPermissionsMap = new HashMap<>();
        addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PermissionUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                new Permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        PermissionUtil.hasPermissions(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)));

        addPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                new Permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        PermissionUtil.hasPermissions(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)));

        addPermissions(Manifest.permission.READ_PHONE_STATE,
                new Permission(Manifest.permission.READ_PHONE_STATE,
                        PermissionUtil.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)));
    }

    private void addPermissions(String permissionName, Permission permission) {
        mPermissions.add(permission);
        mPermissionsMap.put(permissionName, permission);
    }

    private PermissionsFragment getPermissionsFragment(FragmentManager fragmentManager) {
        PermissionsFragment permissionsFragment = new PermissionsFragment();
        // commitNow attaches the fragment synchronously, so it can request permissions as soon as
        // the constructor returns; the tag is this class's simple name.
        fragmentManager.beginTransaction().add(permissionsFragment, TAG).commitNow();
        return permissionsFragment;
    }


    /**
     * Returns false only when storage and phone state are both granted, and true in every other
     * case.
     */
    private boolean checkPermissions() {
        if (isRelease) {
            return true;
        }
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            return true;
        }
        boolean storage = PermissionUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean phoneState = PermissionUtil.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE);

        if (!PermissionUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            // 用户按了禁止并且不再显示，requestPermission不会回调。去再次请求权限
            // 必须要是5次之内，5次后他仍旧点击拒绝，才跳转到系统设置页面
            if (requestPermissionCount < MAX_REQUEST_NUM && !storage && !PermissionUtil.canRequestPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissionCount++;
                mPermissionsFragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else if (requestPermissionCount < MAX_REQUEST_NUM && !phoneState && !PermissionUtil.canRequestPermissions(mActivity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissionCount++;
                mPermissionsFragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            } else if (phoneState && !storage) {
                if (PermissionUtil.willShowCheckDialogWithNotCancel(mActivity, mActivity.getString(R.string.please_enable_base_permission_title), mActivity.getString(R.string.please_enable_sd_permission_msg), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    HelperLog.i(TAG, " onRequestPermissionsResult  get the permission failed");
                    return true;
                }
            } else if (storage && !phoneState) {
                if (PermissionUtil.willShowCheckDialogWithNotCancel(mActivity, mActivity.getString(R.string.please_enable_base_permission_title), mActivity.getString(R.string.please_enable_phone_permission_msg), Manifest.permission.READ_PHONE_STATE)) {
                    HelperLog.i(TAG, " onRequestPermissionsResult  get the permission failed");
                    return true;
                }
            } else if (!phoneState && !storage) {
                if (PermissionUtil.willShowCheckDialogWithNotCancel(mActivity, mActivity.getString(R.string.please_enable_base_permission_title), mActivity.getString(R.string.please_enable_sd_phone_permission_msg), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
                    HelperLog.i(TAG, " onRequestPermissionsResult  get the permission failed");
                }
            }
            // Every missing-permission path returns true, whether a request, a prompt or nothing
            // was started.
            return true;
        }
        HelperLog.i(TAG, "  has the permission ,so can continue to init the source");
        return false;
    }


    @Override
    public void init() {
        // Applies the same test as after each result: if both permissions are present, the step
        // finishes at once without using the fragment.
        boolean sdcard = PermissionUtil.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean phoneState = PermissionUtil.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE);
        if (phoneState && sdcard) {
            setFinish(true);
            mOnPermissionsResult.onFinish();
        } else {
            checkPermissions();
        }
    }

    @Override
    public synchronized void release() {
        super.release();
        // With the listener detached, results that arrive after release never reach
        // checkPermissionResult.
        mPermissionsFragment.setOnRequestPermissionsResult(null);
        mOnPermissionsResult = null;
        mActivity = null;

    }

    /**
     * onStorageGranted may arrive before onFinish; onFinish is called once both storage and phone
     * state are granted.
     */
    public interface OnPermissionsResult {

        void onStorageGranted();

        void onFinish();
    }

}
