/*
 * Robolectric tests that feed WeChat SDK responses into WXEntryActivity.onResp and record what its
 * static login and share listeners receive. Each test goes through answer, which installs fresh
 * listeners, builds the activity, delivers one response and checks that the activity finishes. The
 * seen list then shows which listeners were called, in order.
 */
package com.renvavex.mall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class WXEntryActivityTest {

    /**
     * One entry per listener call; JUnit makes a new test instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Wraps errCode in an auth response whose code is "c1", so a login success can be recognised
     * by that value.
     */
    private WXEntryActivity answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c1";
        return answer(resp);
    }

    /**
     * The listeners are static fields, so they are replaced before the activity is created in
     * every call; otherwise a listener from an earlier test would keep recording.
     */
    private WXEntryActivity answer(BaseResp resp) {
        WXEntryActivity.mAuthListener = new AuthListener() {
            public void onLoginSuccess(Map<String, String> data) { seen.add("login " + data.get("code")); }
            public void onLoginFailed(int code, String message) { seen.add("login " + code); }
        };
        WXEntryActivity.shareResultListener = new ShareResultListener() {
            public void onSuccessListener(int code, String message) { seen.add("share ok"); }
            public void onFailListener(int code, String message) { seen.add("share " + code + " " + message); }
        };
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void loginCodeReachesAuthListener() {
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(List.of("login c1"), seen);
    }

    @Test
    public void sentShareReachesShareListener() {
        // The errCode is left at its default, and this response must reach only the share
        // listener, as a success.
        answer(new SendMessageToWX.Resp());
        assertEquals(List.of("share ok"), seen);
    }

    @Test
    public void cancelReachesBothListeners() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        String cancelled = activity.getString(com.branoro.wechatcallback.R.string.share_cancel);
        // A cancelled auth response reaches both listeners, login first with -1, then share with
        // -1 and the share_cancel text read from the activity's resources.
        assertEquals(List.of("login -1", "share -1 " + cancelled), seen);
    }
}
