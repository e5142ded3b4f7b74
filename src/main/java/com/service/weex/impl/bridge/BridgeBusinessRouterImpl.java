/*
 * Routes Weex page requests to native screens. weexBundleToWeb reads a url and title from the JS
 * params. If the IMall service claims the url, it hands both to that service; otherwise it builds
 * a DOFRouter navigation to the "/common/web" route with display flags taken from the params.
 * launchMiniProgram parses a JSON string, checks that WeChat is installed, fills a
 * WXLaunchMiniProgram request with fallbacks for empty fields, and sends it only once
 * JumpAppUtil.confirm runs its callback. Both methods use mContext and mWXSDKInstance from
 * BaseBridge, and neither invokes the JS callbacks it receives.
 */
package com.service.weex.impl.bridge;

import android.text.TextUtils;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.toast.MToast;
import com.branoro.service.weex.protocol.bridge.IBridgeBusinessRouter;
import com.taldaren.base.service.IMall;
import com.taldaren.common.utils.AppPkg;
import com.taldaren.common.utils.JumpAppUtil;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBusinessRouterImpl extends BaseBridge implements IBridgeBusinessRouter {

    /**
     * Application id passed to WXAPIFactory.createWXAPI on every launchMiniProgram call.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public BridgeBusinessRouterImpl(WXSDKInstance mInstance) {
        super(mInstance);
    }


    @Override
    public void weexBundleToWeb(JSONObject params, JSCallback callback, JSCallback callBackFailed) {

        String url = params.optString("url");
        String title = params.optString("title");

        if (url == null) {
            return;
        }

        // Urls that IMall.isTaldaRenUrl accepts skip the generic web route and open through the
        // service's mall page, so none of the flags below apply to them.
        if (ServiceLoaderHelper.getService(IMall.class).isTaldaRenUrl(url)) {
            ServiceLoaderHelper.getService(IMall.class).openMallWebPage(mContext, url, title);
            return;
        }

        WeexDOFLog.i(TAG, "url is ->" + url + " title ->" + title);

        // isNeedNav defaults to true, so the top bar shows unless the page sends false; the value
        // is inverted into hide_top_bar below.
        boolean needNav = params.optBoolean("isNeedNav", true);
        boolean isThird = params.optBoolean("is3PartyService", false);

        // alertMsg is forwarded as its JSON text; when it is absent or not an object, an empty
        // string is sent, so the route always receives the key.
        JSONObject alertMsgJson = params.optJSONObject("alertMsg");
        String alertMsg = "";
        if (alertMsgJson != null) {
            alertMsg = alertMsgJson.toString();
        }

        WeexDOFLog.d(TAG, "params = " + params.toString());
        WeexDOFLog.d(TAG, "needNave = " + needNav + " isThird = " + isThird);

        DOFRouter.INSTANCE.create("/common/web")
                .withString("url", url)
                .withString("title", title)
                .withBoolean("not_change_title", false)
                .withBoolean("hide_share_more", true)
                .withBoolean("hide_top_bar", !needNav)
                .withBoolean("third_party_page", isThird)
                .withString("alert_msg", alertMsg)
                .withInt("type", 27)
                .navigate();

    }

    @Override
    public void launchMiniProgram(String params, JSCallback callback, JSCallback callBackFailed) {

        // A new API handle is created on each call rather than kept in a field.
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);

        if (!api.isWXAppInstalled()) {
            MToast.shortShow(mWXSDKInstance.getUIContext(), "请先安装微信");
            return;
        }

        // getString throws JSONException when userName, path or type is missing, and a non-numeric
        // type throws NumberFormatException; both are only printed, so the page gets no reply in
        // those cases.
        try {
            JSONObject requestBody = new JSONObject(params);
            String userName = requestBody.getString("userName");
            String path = requestBody.getString("path");
            String miniprogramType = requestBody.getString("type");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // Empty values fall back: userName to a fixed id, path to an empty string, type to 0.
            // For example, {"userName":"","path":"","type":"2"} gives miniprogramType 2 with the
            // fixed id.
            if (!TextUtils.isEmpty(userName)) {
                req.userName = userName;
            } else {
                req.userName = "YOUR_MINI_PROGRAM_ID";
            }
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            } else {
                req.path = "";
            }
            if (!TextUtils.isEmpty(miniprogramType)) {
                req.miniprogramType = Integer.parseInt(miniprogramType);
            } else {
                req.miniprogramType = 0;
            }

            // The request goes out only from inside the JumpAppUtil.confirm callback, so nothing
            // is sent until that step runs it; the lambda returns null as the callback's result.
            JumpAppUtil.confirm(AppPkg.WECHAT, () -> {
                api.sendReq(req);
                return null;
            });
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showControlPanelPage(String params, JSCallback callback, JSCallback callBackFailed) {

    }
}
