/*
 * Wraps the Tencent QQ SDK to share a web link to QQ or Qzone and to report the outcome to a
 * ShareResultListener. newInstance binds the helper to a context and creates the Tencent instance.
 * shareWeb and shareQzone build a Bundle from ShareParams, store the caller's listener, and hand
 * the one iUiListener to the SDK. That listener relays SDK callbacks to whichever
 * ShareResultListener was stored last. isInstallQQ asks the SDK whether QQ is installed, and
 * returns false when no SDK instance or context is held.
 */
package com.branoro.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.branoro.share.R;
import com.branoro.share.ShareParams;
import com.renvavex.mall.wxapi.ShareResultListener;
import com.tencent.open.log.SLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareHelper {
    private static final String TAG="QQShareHelper";
    private Context mContext;
    private Tencent mTencent;
     private ShareResultListener shareResultListener;
    /**
     * Share flags sent as cflag by shareQzone. Bit 1 is set on the first Qzone share and stays set
     * on this helper, so 0x00 becomes 1 and later calls keep 1.
     */
    private int mExtarFlag = 0x00;

    /**
     * Each call creates a new helper and a new Tencent instance. The context
     * must be an Activity, because the share calls cast it.
     */
    public static QQShareHelper newInstance(Context context) {
        QQShareHelper helper=new QQShareHelper();
        helper.regist(context);
        return helper;
    }

    private void regist(Context context){
        mContext=context;
        mTencent =Tencent.createInstance("YOUR_QQ_APP_ID",context,"com.tencent.sample.fileprovider");
        // A null instance is only logged here, and isInstallQQ then returns false.
        if(mTencent ==null){
            SLog.e(TAG,"Tencent instance create fail!");
        }
    }

    /**
     * Success goes to onSuccessListener with code 1 and the success text. Failures go to
     * onFailListener: cancel is -1 with the cancel text, and errors pass the SDK code and message.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Reads the field at callback time, so the result goes to the listener set by the most
            // recent share call.
            shareResultListener.onSuccessListener(1,mContext.getString(R.string.share_success));
        }

        @Override
        public void onError(UiError uiError) {
            shareResultListener.onFailListener(uiError.errorCode,uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            shareResultListener.onFailListener(-1,mContext.getString(R.string.share_cancel));
        }

        // Warnings are ignored and reach no listener.
        @Override
        public void onWarning(int i) {

        }
    };
    public void shareWeb(ShareParams params,ShareResultListener shareResultListener){
        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl", params.url);
        // The title doubles as the summary text.
        bundle.putString("summary", params.title);
        bundle.putString("imageUrl", params.imageUrl);
        bundle.putString("title", params.title);
        bundle.putString("appName", mContext.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0);
        // Stored before the SDK call so that the callbacks find it.
        setShareResultListener(shareResultListener);
        mTencent.shareToQQ((Activity) mContext,bundle,iUiListener);
    }

    public void shareQzone(ShareParams params, ShareResultListener shareResultListener) {
        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl", params.url);
        bundle.putString("summary", params.title);
        bundle.putString("imageUrl", params.imageUrl);
        bundle.putString("title", params.title);
        bundle.putString("appName", mContext.getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        mExtarFlag |= 1;
        bundle.putInt("cflag", mExtarFlag);
        setShareResultListener(shareResultListener);
        mTencent.shareToQzone((Activity) mContext, bundle, iUiListener);
    }

    public boolean isInstallQQ(){
        if(mTencent!=null&&mContext!=null)
            return mTencent.isQQInstalled(mContext);
        else
            return false;
    }

    /**
     * Returns the same listener instance that the share calls hand to the SDK.
     */
    public IUiListener getiUiListener(){
        return iUiListener;
    }

    public void setShareResultListener(ShareResultListener shareResultListener){
        this.shareResultListener=shareResultListener;
    }
}
