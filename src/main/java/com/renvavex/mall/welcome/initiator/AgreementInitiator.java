/*
 * Shows the privacy agreement dialog at startup when the user has not yet agreed, and reports
 * completion to its owner once they agree. Agreement is remembered in shared preferences under
 * "confirm_privacy", which shouldShowAgreement reads on the next init. Agreeing sets isFinish and
 * then calls the confirm callback, cancelling ends the process, and the two link buttons open the
 * policy and licence pages. After release, agreeConfirm does nothing, so a late tap on the dialog
 * no longer reaches the owner.
 */
package com.renvavex.mall.welcome.initiator;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.renvavex.mall.welcome.navigate.NavigateHelper;
import com.renvavex.mall.welcome.view.MJAgreementDialog;

public class AgreementInitiator extends Initiator {
    private AppCompatActivity mActivity;
    private OnAgreementConfirmCallback mOnAgreementConfirmCallback;
    private MJAgreementDialog mMJAgreementDialog;

    private static final String CONFIRM_PRIVACY_UPDATE_VERSION = "confirm_privacy_update_version";//是否已经点击过下发的更新协议版本

    public AgreementInitiator(AppCompatActivity activity, OnAgreementConfirmCallback onAgreementConfirmCallback) {
        this.mActivity = activity;
        this.mOnAgreementConfirmCallback = onAgreementConfirmCallback;
    }

    /**
     * Builds a new dialog on every call and keeps it in mMJAgreementDialog so init can tell
     * whether one is already on screen.
     */
    private synchronized void showAgreementDialog(boolean isUpdate) {
        mMJAgreementDialog = new MJAgreementDialog(mActivity);
        mMJAgreementDialog.setUpdate(isUpdate);
        mMJAgreementDialog.setListener(new MJAgreementDialog.OnClickListener() {
            @Override
            public void onAgree() {
                // The flag is saved before agreeConfirm, and it is saved even when agreeConfirm
                // returns early after release, so later launches skip the dialog.
                SharedPreferencesUtils.setParam(mActivity, "confirm_privacy", true);
                agreeConfirm();
            }

            @Override
            public void onCancel() {
                // Declining ends the whole process with exit status 0 instead of returning control
                // to the owner.
                System.exit(0);
            }

            @Override
            public void onPrivacy() {
                NavigateHelper.INSTANCE.goLawPolicy(mActivity);
            }

            @Override
            public void onProtocol() {
                NavigateHelper.INSTANCE.goLicenseAndAgreement(mActivity);
            }
        });
        // The dialog is shown only while the activity is alive; otherwise it is built but never
        // displayed, and no callback fires.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mMJAgreementDialog.show();
        }
    }

    private synchronized void checkUpdateShowAgreement() {
    }

    /**
     * Reads the stored flag with a default of false, so on a fresh install this returns true and
     * the dialog is shown.
     */
    private Boolean shouldShowAgreement(Context context){
        boolean confirmPrivacy = (boolean) SharedPreferencesUtils.getParam(context, "confirm_privacy", false);
        return !confirmPrivacy;
    }

    private void getAgreementVersion(OnAgreementVersionCallback callback) {
    }

    private synchronized void checkAgreementVersion(String version) {
        if (isRelease) {
            return;
        }
        String mVersion = (String) SharedPreferencesUtils.getParam(mActivity, CONFIRM_PRIVACY_UPDATE_VERSION, "-1");
        if (!TextUtils.isEmpty(version)) {
            int saveVersion = Integer.parseInt(mVersion);
            int downloadVersion = Integer.parseInt(version);
            if (downloadVersion > saveVersion) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAgreementDialog(true);
                    }
                });
            } else {
                agreeConfirm();
            }
        } else {
            agreeConfirm();
        }
    }

    private synchronized void saveAgreementVersion(String version) {
        if(isRelease) {
            return;
        }
        if (TextUtils.isEmpty(version))
            return;
        SharedPreferencesUtils.setParam(mActivity, CONFIRM_PRIVACY_UPDATE_VERSION, version);
    }

    private synchronized void agreeConfirm() {
        // Does nothing after release or when there is no callback, so the owner is never notified
        // once it has let go.
        if (isRelease || mOnAgreementConfirmCallback == null) {
            return;
        }
        // isFinish is set before the callback so that the owner's completion check, which reads
        // isFinish, already sees this step as done.
        setFinish(true);
        mOnAgreementConfirmCallback.OnAgreementConfirm();
    }

    @Override
    public synchronized void init() {
        // Returns early while a dialog is showing, so repeated init calls cannot stack a second
        // dialog.
        if (mMJAgreementDialog != null && mMJAgreementDialog.isShowing()) {
            return;
        }
        if (shouldShowAgreement(mActivity)) { // 防止协议弹窗尚未同意时产生重复设置
            showAgreementDialog(false);
        } else {
            checkUpdateShowAgreement();
        }
    }

    @Override
    public synchronized void release() {
        // The base release clears pending main-thread posts and sets isRelease, which turns
        // agreeConfirm into a no-op.
        super.release();
        mOnAgreementConfirmCallback = null;
        mActivity = null;
    }

    public interface OnAgreementConfirmCallback {
        void OnAgreementConfirm();
    }

    private interface OnAgreementVersionCallback {
        void onAgreementVersion(String version);
    }
}
