/*
 * Receives WeChat payment results and forwards each one as an app-wide broadcast. The SDK calls
 * onResp with the result, which is logged, packed into a "payResult" intent with errCode and
 * errStr extras, broadcast, and then the activity finishes.
 */
package com.branoro.ai.appliances.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.base.log.DOFLogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String PAY_APP_ID = "YOUR_WX_PAY_APP_ID";//微信开放平台支付应用id

    public static final String ACTION_PAY_RESULT = "payResult";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, PAY_APP_ID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent and not the one that
        // first started the activity.
        setIntent(intent);
        // A new SDK instance is created for each delivery, so no SDK state is kept between
        // intents.
        WXAPIFactory.createWXAPI(this, PAY_APP_ID).handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        DOFLogUtil.i("WXPayEntryActivity", "onResp=" + resp + ":" + resp.errCode + "." + resp.errStr);
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("errStr", resp.errStr);
        // 0x01000000: also deliver to receivers of background apps
        intent.addFlags(0x01000000);
        sendBroadcast(intent);
        // The broadcast is sent before finish, so receivers get the result even as the activity
        // closes.
        finish();
    }
}
