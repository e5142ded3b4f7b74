package com.renvavex.mall_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.SPUtils;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.business.mall.weex.MallWeexLoginActivity;
import com.renvavex.mall.wxapi.AuthListener;
import com.renvavex.mall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class LoginServiceTest {

    @Test
    public void sessionFollowsTheMallCookies() {
        ILogin login = ServiceLoaderHelper.getService(ILogin.class);
        MallUtils.setCookies("u1", "k1");
        assertTrue(login.isLogin());
        assertEquals("u1", login.getUserId());

        LoginHelper.getInstance().logout();
        assertFalse(login.isLogin());
    }

    @Test
    public void loginPageOpensAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.getInstance().openLoginPage(host, "", false);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MallWeexLoginActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MallWeexLoginActivity> page = Robolectric.buildActivity(MallWeexLoginActivity.class, open).setup();
        assertFalse(page.get().isFinishing());
        LoginHelper.getInstance().closeLoginPage(host);
        page.newIntent(shadowOf(host).getNextStartedActivity());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void wechatLoginAnswerReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        List<String> seen = new ArrayList<>();
        ThirdLoginHelper helper = new ThirdLoginHelper();
        helper.setAuthListener(new AuthListener() {
            public void onLoginSuccess(Map<String, String> data) { seen.add("code " + data.get("code")); }
            public void onLoginFailed(int code, String message) { seen.add("failed " + code); }
        });
        SPUtils.getInstance("APP_JUMP_RECORD").put("com.tencent.mm", true); // WeChat opens without a prompt
        helper.loginByThird(activity, "weixin");
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent.getExtras()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        assertEquals(List.of("code c1"), seen);
    }
}
