/*
 * Runs the welcome-screen startup steps and tells its owner when they are done. start runs the
 * agreement step, and that step's confirm callback calls the owner's onFinish only when
 * isAllFinish is true, which depends solely on the agreement step's isFinish. release sets
 * isRelease first, so callbacks arriving afterwards return at once, then clears the owner
 * references and releases the agreement step.
 */
package com.renvavex.mall.welcome.initiator;

import androidx.appcompat.app.AppCompatActivity;

public class MeijuInitiator {
    /**
     * Volatile, so a release on one thread is seen by callbacks running on another.
     */
    private volatile boolean isRelease = false;
    private AppCompatActivity mActivity;

    //初始化结果回调
    private OnMeijuInitResult mOnMeijuInitResult;
    //隐私协议初始化
    private AgreementInitiator mAgreementInitiator;

    /**
     * 权限结果监听
     */
    private final PermissionInitiator.OnPermissionsResult mOnPermissionsResult = new PermissionInitiator.OnPermissionsResult() {
        /**
         * 存储权限
         */
        @Override
        public void onStorageGranted() {
            if (isRelease) {
                return;
            }
            if (mOnMeijuInitResult == null) {
                return;
            }
        }

        /**
         * 完成监听
         */
        @Override
        public void onFinish() {
            if (isRelease) {
                return;
            }
            if (mOnMeijuInitResult != null && isAllFinish()) {
                mOnMeijuInitResult.onFinish();
            }
        }
    };

    /**
     * 隐私协议监听
     */
    private final AgreementInitiator.OnAgreementConfirmCallback mOnAgreementConfirmCallback = new AgreementInitiator.OnAgreementConfirmCallback() {
        @Override
        public void OnAgreementConfirm() {
            if (isRelease) {
                return;
            }
            // Notifies the owner only if it is still set and the tracked step has finished;
            // AgreementInitiator sets isFinish just before calling here, so this check passes.
            if (mOnMeijuInitResult != null && isAllFinish()) {
                mOnMeijuInitResult.onFinish();
            }
        }
    };


    public MeijuInitiator(AppCompatActivity activity, OnMeijuInitResult onMeijuInitResult) {
        this.mActivity = activity;
        this.mOnMeijuInitResult = onMeijuInitResult;
        // The agreement step is created eagerly and given this class's callback, so its
        // confirmation flows back through mOnAgreementConfirmCallback.
        mAgreementInitiator = new AgreementInitiator(activity, mOnAgreementConfirmCallback);
    }

    /**
     * Completion means only that the agreement step's isFinish is true.
     */
    private boolean isAllFinish() {
        return mAgreementInitiator.isFinish;
    }

    public void start() {
        mAgreementInitiator.init();
    }

    /**
     * Null-safe helper that releases any step passed to it.
     */
    public void releaseInitiator(Initiator initiator) {
        if (initiator != null) {
            initiator.release();
        }
    }


    public void release() {
        this.isRelease = true;
        this.mActivity = null;
        this.mOnMeijuInitResult = null;
        // Released after the owner reference is cleared, so a confirmation racing with release
        // finds either isRelease set or a null owner.
        releaseInitiator(mAgreementInitiator);
    }


    /**
     * 外部监听结果回调 OnMeijuInitResult
     *
     * 1. 协议回调 onFinish
     */
    public interface OnMeijuInitResult {
        void onFinish();

        void onProgress(long z);

        void onCancel();
    }
}
