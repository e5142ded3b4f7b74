/*
 * Handles requests that WeChat sends into the app and turns each into an in-app route. onCreate
 * hands the launching intent to the WeChat SDK, which calls back onReq. handMsgFromWx then splits
 * the message's extra text into key/value pairs and picks a target. It goes to a featured-content
 * page when jumpType is choiceDetail, and otherwise routes by the text's prefix and whether the
 * user has accepted the privacy policy. Every navigation finishes this activity only once the
 * router reports arrival.
 */
package com.branoro.ai.appliances.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String WX_APPID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent callback activity runs its own onCreate first, before this class passes the
        // same intent to its own SDK instance.
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APPID);
        // handleIntent reads the WeChat extras in the intent and reports them back through onReq
        // or onResp on this object.
        api.handleIntent(getIntent(), this);
    }


    /**
     * Only show-message requests are acted on. Other request types fall through, and nothing here
     * finishes the activity for them.
     */
    @Override
    public void onReq(BaseReq req) {
        //会在这个方法中收到启动应用带的数据
        if (ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX == req.getType()) {
            handMsgFromWx((ShowMessageFromWX.Req) req);
        }
    }

    /**
     * 微信数据转发到应用后做不同场景的业务处理
     *
     * @param req 微信请求数据
     */
    private void handMsgFromWx(ShowMessageFromWX.Req req) {
        WXMediaMessage wxMediaMessage = req.message;
        DOFLogUtil.d("WXEntryActivity", "param = " + wxMediaMessage.messageExt);

        Map<String, String> paramMap = new HashMap<>();
        // An empty or null extra gives no pairs. "a=1&b=&c" yields only a→1, because "b=" and "c"
        // split into a single piece and are skipped. A repeated key keeps its last value.
        String[] params = TextUtils.isEmpty(wxMediaMessage.messageExt) ? new String[0] : wxMediaMessage.messageExt.split("&");
        // 解析参数
        for (String param : params) {
            String[] split = param.split("=");
            if (split.length > 1) {
                paramMap.put(split[0], split[1]);
            }
        }

        // This check comes before the prefix and privacy branches below, so choiceDetail links
        // skip them entirely.
        if ("choiceDetail".equals(paramMap.get("jumpType"))) {
            toGiftDetail(paramMap);
            return;
        }

        // If building or navigating a route throws, the exception is only logged, and finish is
        // never reached.
        try {
            // Empty text, or text without the fixed prefix, is sent to the main page with the raw
            // text as its path argument.
            if (TextUtils.isEmpty(wxMediaMessage.messageExt)
                    || !wxMediaMessage.messageExt.startsWith("midea-meiju")) {
                DOFRouter.INSTANCE.create("/common/main")
                        .withString("path", wxMediaMessage.messageExt)
                        .withBoolean("isFromWeiXin", true)
                        .onArrived(new Function1<DOFRouter.Navigator, Unit>() {
                            @Override
                            public Unit invoke(DOFRouter.Navigator navigator) {
                                // Returning null satisfies Kotlin's Unit-returning function type,
                                // and the activity closes only after the target has been reached.
                                finish();
                                return null;
                            }
                        }).navigate();
            } else {
                // The stored consent flag is read with false as its default. Without consent, the
                // welcome page gets the link as its path argument. With consent, the text itself
                // is used as the route.
                Boolean isConfirm = (Boolean) SharedPreferencesUtils.getParam(this,"confirm_privacy",false);
                if(!isConfirm){
                    DOFRouter.INSTANCE.create("/common/welcome")
                            .withString("path", wxMediaMessage.messageExt)
                            .withBoolean("isFromWeiXin", true)
                            .onArrived(new Function1<DOFRouter.Navigator, Unit>() {
                                @Override
                                public Unit invoke(DOFRouter.Navigator navigator) {
                                    finish();
                                    return null;
                                }
                            }).navigate();
                }else{
                    //当用户同意隐私政策后，才跳去原应用解析的跳转链接
                    DOFRouter.INSTANCE.create(wxMediaMessage.messageExt)
                            .onArrived(new Function1<DOFRouter.Navigator, Unit>() {
                                @Override
                                public Unit invoke(DOFRouter.Navigator navigator) {
                                    finish();
                                    return null;
                                }
                            }).navigate();
                }
            }
        } catch (Exception e) {
            DOFLogUtil.i("WXEntryActivity", e);
            e.printStackTrace();
        }
    }

    /**
     * 跳转精选详情
     *
     * @param paramMap 参数
     */
    private void toGiftDetail(Map<String, String> paramMap) {
        DOFLogUtil.d("WXEntryActivity", "toGiftDetail， type = " + paramMap.get("featuredtype") + " , id = " + paramMap.get("featuredId"));
        // featuredtype "1" or "2" opens a web page. Any other value, including a missing one, goes
        // to the gift detail route with featuredId as its featureId argument.
        String contentType = paramMap.get("featuredtype");
        // 图文、短视频类型点击到H5界面
        if ("1".equals(contentType) || "2".equals(contentType)) {
            String host = ServiceLoaderHelper.getService(IGlobalConfig.class).getEnv();
            // Any environment name other than "prod" (case ignored) inserts the "activity/sit/"
            // segment. For example, env "sit" with featuredId 42 gives the base host followed by
            // "activity/sit/choiceness/#/?id=42".
            host = "prod".equalsIgnoreCase(host) ? "" : "activity/sit/";

            String url = "https://www.app-host.example/" + host + "choiceness/#/?id=" + paramMap.get("featuredId");

            DOFRouter.INSTANCE.create("/common/web")
                    .withString("url", url)
                    .withBoolean("from_bind_page_finish", false)
                    .withBoolean("HIDE_SHARE_MORE", true)
                    .withBoolean("hide_top_bar_and_immersion", true)
                    .withInt("type", 11)
                    .onArrived(new Function1<DOFRouter.Navigator, Unit>() {
                        @Override
                        public Unit invoke(DOFRouter.Navigator navigator) {
                            finish();
                            return null;
                        }
                    }).navigate();
        } else {
            // 直播类型点击到直播详情界面，进行推流直播等
            // 直播类型为直播非回放的只有一个直播状态类型，所以跳转逻辑暂且一致
            DOFRouter.INSTANCE.create("/gift/detail")
                    .withString("featureId", paramMap.get("featuredId"))
                    .onArrived(new Function1<DOFRouter.Navigator, Unit>() {
                        @Override
                        public Unit invoke(DOFRouter.Navigator navigator) {
                            finish();
                            return null;
                        }
                    }).navigate();
        }
    }

    /**
     * Responses are not handled here.
     */
    @Override
    public void onResp(BaseResp resp) {

    }
}
