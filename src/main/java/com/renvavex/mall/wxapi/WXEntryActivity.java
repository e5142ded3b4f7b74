/*
 * WeChat starts this activity to deliver results of requests the app sent to it. On create and on
 * reuse, the IWXAPI handle parses the intent and calls back onReq or onResp. Responses are turned
 * into calls on two static listeners that other code sets before it launches WeChat: a login
 * response delivers the auth code, and a share response delivers success or failure. Each callback
 * finishes the activity, which sets no content view of its own.
 */
package com.renvavex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.ThirdLoginErrorCode;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.wechatcallback.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so that a caller such as ThirdLoginHelper.loginByWeChat can set it before launching
     * WeChat, because the instance WeChat later starts has to read it. Nothing in this class
     * resets it, so it keeps receiving responses after the login it was set for.
     */
    public static AuthListener mAuthListener;
    /**
     * Set from outside this class. On cancel, deny and unsupported it is notified whatever the
     * response type, so a failed login also reports a failed share while it is set.
     */
    public static ShareResultListener shareResultListener;
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Created in onCreate; onNewIntent depends on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent, called next, parses the intent and dispatches to this handler's onReq or
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If handleIntent throws, neither callback runs, so finish is not reached from this path.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only the two listed request types are logged; any other type skips the switch. All of
        // them then finish.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                DOFLogUtil.d(TAG, "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                DOFLogUtil.d(TAG, "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        DOFLogUtil.e(TAG, "onResp=" + baseResp.errCode + "msg=" + baseResp.errStr);
        // Holds a string resource id that is used only for the log line after the switch.
        int result = 0;
        // Login failures map as follows: cancel gives -1, denied gives 2002, unsupported gives
        // 2003. Share failures always use -1, and a sent share reports success with 1. Unknown
        // codes notify no listener here. Login success is handled below.
        switch (baseResp.errCode) {
            // Share success is reported only for a send-message response. A successful auth
            // response is handled after the switch, so no login callback runs here.
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                if (shareResultListener != null && baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    shareResultListener.onSuccessListener(1, getString(R.string.share_success));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                if (mAuthListener != null) {
                    mAuthListener.onLoginFailed(ThirdLoginErrorCode.CANCEL_LOGIN, getString(R.string.user_cancel_login)
                            + String.format(getString(R.string.str_error_code), ThirdLoginErrorCode.CANCEL_LOGIN));
                }
                if (shareResultListener != null) {
                    shareResultListener.onFailListener(-1, getString(R.string.share_cancel));
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                if (mAuthListener != null) {
                    mAuthListener.onLoginFailed(ThirdLoginErrorCode.WECHAT_AUTHORIZATION_FAILURE,
                            getString(R.string.wechat_authorization_failure)
                                    + String.format(getString(R.string.str_error_code), ThirdLoginErrorCode.WECHAT_AUTHORIZATION_FAILURE));
                }
                if (shareResultListener != null) {
                    shareResultListener.onFailListener(-1, "微信授权失败，分享失败");
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                if (mAuthListener != null) {
                    mAuthListener.onLoginFailed(ThirdLoginErrorCode.WECHAT_UNSUPPORT_FAILURE, getString(R.string.login_failed)
                            + String.format(getString(R.string.str_error_code), ThirdLoginErrorCode.WECHAT_UNSUPPORT_FAILURE));
                }
                if (shareResultListener != null) {
                    shareResultListener.onFailListener(-1, "微信不支持，分享失败");
                }
                break;
            // Unrecognised error codes only change the log text; neither listener is notified.
            default:
                result = R.string.errcode_unknown;
                break;
        }
        DOFLogUtil.d(TAG, getString(result) + ", type=" + baseResp.getType());
        // Only a successful auth response carries a usable code
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // This cast is valid only because of the type check above.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // The map carries exactly one entry, for example {"code": resp.code}; nothing else
            // from the response is passed on.
            String code = resp.code;
            Map<String, String> data = new HashMap<>();
            data.put("code", code);
            if (mAuthListener != null) {
                mAuthListener.onLoginSuccess(data);
            }
        }
        // Every response closes the activity, including responses that notified no listener.
        finish();
    }
}
