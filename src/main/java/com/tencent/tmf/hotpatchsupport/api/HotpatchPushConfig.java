/*
 * Settings passed to HotpatchPushService: an application context, an IShark and an optional
 * listener. They can only be built through builder(context), which rejects a null context. build()
 * rejects a missing IShark, while the listener may stay null. The resulting fields are public and
 * can still be reassigned after building.
 */
package com.tencent.tmf.hotpatchsupport.api;

import android.content.Context;

import com.tencent.tmf.hotpatch.api.HotPatchManager;
import com.tencent.tmf.shark.api.IShark;

public class HotpatchPushConfig {
    public Context mContext;
    public IShark mIShark;
    public HotPatchManager.HotpatchListener mHotpatchListener;

    /**
     * Copies the builder's values as they are at the moment build() runs. Later builder calls do
     * not change this instance.
     */
    private HotpatchPushConfig(Builder builder) {
        this.mContext = builder.context;
        this.mIShark = builder.iShark;
        this.mHotpatchListener = builder.listener;
    }

    public static Builder builder(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private IShark iShark;
        private HotPatchManager.HotpatchListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setIShark(IShark iShark) {
            this.iShark = iShark;
            return this;
        }

        public Builder setHotPatchListener(HotPatchManager.HotpatchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The IShark is checked only here, so setIShark may be called in any order before build().
         */
        public HotpatchPushConfig build() {
            if (this.iShark == null) {
                throw new RuntimeException("SharkNet can not be null");
            }
            return new HotpatchPushConfig(this);
        }
    }
}
