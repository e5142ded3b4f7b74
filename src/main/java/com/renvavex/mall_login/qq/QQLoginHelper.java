/*
 * Wraps the QQ SDK login as a lazily created singleton. Each getInstance call re-registers with
 * the given context, creating a new Tencent handle and handing this helper's IUiListener to
 * LoginHelper. login() starts QQ authorization with that same listener. A non-empty JSON result is
 * then checked for a token, an expiry and an openid, and it becomes either onLoginSuccess with
 * those three values or onLoginFailed.
 */
package com.renvavex.mall_login.qq;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.branoro.ThirdLoginErrorCode;
import com.renvavex.mall.wxapi.AuthListener;
import com.renvavex.mall_login.LoginHelper;
import com.renvavex.mall_login.R;
import com.tencent.connect.common.Constants;
import com.tencent.open.log.SLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQLoginHelper {
    private static final String TAG = QQLoginHelper.class.getSimpleName();

    private static QQLoginHelper mHelper;

    /**
     * This is the context from the most recent getInstance. login() casts it to Activity, so that
     * call must have been given an Activity.
     */
    private Context mContext;

    private Tencent mTencent;

    public AuthListener mAuthListener;

    /**
     * Returns getInstance(mContext), which runs regist again and so creates a fresh Tencent
     * handle.
     */
    public QQLoginHelper setAuthListener(AuthListener mAuthListener) {
        this.mAuthListener = mAuthListener;
        return getInstance(mContext);
    }

    private IUiListener mIUilistener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            //Java 强制转换 jsonoBject
            JSONObject jsonObject = (JSONObject) response;
            // An empty object such as {} is reported as a failure with QQ_BACK_NULL_FAILURE.
            if (jsonObject.length() == 0) {
                if (mAuthListener != null) {
                    mAuthListener.onLoginFailed(ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE, mContext.getString(R.string.login_failed) + String.format(mContext.getString(R.string.str_error_code), ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE));
                }
                return;
            }
            initOpenidAndToken(jsonObject);
        }

        @Override
        public void onError(UiError uiError) {
            if (mAuthListener != null) {
                // The message is the SDK's own error text with the formatted error code appended.
                mAuthListener.onLoginFailed(uiError.errorCode, uiError.errorMessage + String.format(mContext.getString(R.string.str_error_code), uiError.errorCode));
            }
        }

        @Override
        public void onCancel() {
            if (mAuthListener != null) {
                mAuthListener.onLoginFailed(ThirdLoginErrorCode.CANCEL_LOGIN, mContext.getString(R.string.user_cancel_login) + String.format(mContext.getString(R.string.str_error_code), ThirdLoginErrorCode.CANCEL_LOGIN));
            }
        }

        // Warnings are ignored and do not notify the listener.
        @Override
        public void onWarning(int i) {

        }
    };


    public static QQLoginHelper getInstance(Context context) {
        if (mHelper == null) {
            mHelper = new QQLoginHelper();
        }
        // Runs on every call, so mContext and mTencent always reflect the latest caller.
        mHelper.regist(context);
        return mHelper;
    }

    private void regist(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.tencent.sample.fileprovider");
        // If creation fails, the listener is not passed to LoginHelper and isInstallQQ returns
        // false.
        if (mTencent == null) {
            SLog.e(TAG, "Tencent instance create fail!");
        } else {
            LoginHelper.getInstance().setLoginCallback(getIUiListener());
        }
    }


    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is missing; the catch below reports that with the same
            // failure code as empty values.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // If any field is empty, it is reported as failure 1003.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                // With no listener set, a valid result is dropped silently.
                if (mAuthListener != null) {
                    Map<String, String> data = new HashMap<>();
                    data.put("access_token", token);
                    data.put("expires_in", expires);
                    data.put("openid", openId);
                    mAuthListener.onLoginSuccess(data);
                }
            } else if (mAuthListener != null) {
                mAuthListener.onLoginFailed(ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE, mContext.getString(R.string.login_failed) + String.format(mContext.getString(R.string.str_error_code), ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE));
            }
        } catch (Exception e) {
            if (mAuthListener != null) {
                mAuthListener.onLoginFailed(ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE, mContext.getString(R.string.login_failed) + String.format(mContext.getString(R.string.str_error_code), ThirdLoginErrorCode.QQ_BACK_NULL_FAILURE));
            }
        }
    }


    public IUiListener getIUiListener() {
        return mIUilistener;
    }

    /**
     * QQ第三方登录
     */
    public void login() {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.KEY_SCOPE, "all");
        // The cast fails unless mContext is an Activity, and mTencent must have been created by
        // regist.
        mTencent.login((Activity) mContext, mIUilistener, params);
    }

    /**
     * 判断是否安装qq
     */
    public boolean isInstallQQ() {
        // Returns false when registration failed or no context has been supplied, so callers treat
        // both cases as "not installed".
        if (mTencent != null && mContext != null) {
            return mTencent.isQQInstalled(mContext);
        }
        return false;
    }


}
