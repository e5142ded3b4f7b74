/*
 * Checks the two failure reports of ThirdLoginHelper.loginByWeChat. Without the com.tencent.mm
 * package installed, the listener gets code 2001 with the no-app string. With the package
 * installed but no authorisation given, it gets 2002 with the authorisation-failure string.
 */
package com.rentara.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.weex.commons.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginHelperTest {

    /**
     * Holds each listener call, in call order, as "code message" or "ok". Both helpers made in the
     * test share this list.
     */
    private final List<String> seen = new ArrayList<>();

    private ThirdLoginHelper helper() {
        ThirdLoginHelper helper = new ThirdLoginHelper();
        helper.setAuthListener(new ThirdLoginHelper.AuthListener() {
            public void onLoginFailed(int code, String msg) { seen.add(code + " " + msg); }
            public void onLoginSuccess(Map<String, String> data) { seen.add("ok"); }
        });
        return helper;
    }

    @Test
    public void wechatLoginThroughUmengReportsTheRefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper().loginByWeChat(activity);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        helper().loginByWeChat(activity);
        // Idling the main looper runs anything the second login attempt posted before the two
        // reports are compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("2001 " + activity.getString(R.string.login_third_login_nowechat),
                "2002 " + activity.getString(R.string.wechat_authorization_failure)), seen);
    }
}
