/*
 * Wraps the WeChat open SDK for login. The first getInstance call creates the IWXAPI and registers
 * the app id. After that, login sends a SendAuth request with the snsapi_userinfo scope, and
 * isInstallWechat reports whether WeChat is installed.
 */
package com.renvavex.mall_login.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHelper {
    private static WechatLoginHelper helper;
    private Context mContext;
    private IWXAPI api;

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static WechatLoginHelper getInstance(Context context) {
        if (helper == null) {
            helper = new WechatLoginHelper();
            helper.regist(context);
        }
        return helper;
    }

    private void regist(Context context) {
        this.mContext = context;
        this.api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", false);
        this.api.registerApp("WECHAT_APP_ID");
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        this.api.sendReq(req);
    }

    public boolean isInstallWechat() {
        return this.api != null && this.api.isWXAppInstalled();
    }
}
