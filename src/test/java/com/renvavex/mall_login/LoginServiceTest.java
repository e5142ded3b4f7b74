/*
 * Robolectric tests of login. One checks that the ILogin found through ServiceLoaderHelper reports
 * the session set by MallUtils.setCookies, and that LoginHelper.logout ends it. The other checks
 * that LoginHelper opens MallWeexLoginActivity and later closes it by sending it another intent.
 */
package com.renvavex.mall_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.business.mall.weex.MallWeexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void sessionFollowsTheMallCookies() {
        ILogin login = ServiceLoaderHelper.getService(ILogin.class);
        // Setting the mall cookies alone must make the service report a login, with "u1" as the
        // user id.
        MallUtils.setCookies("u1", "k1");
        assertTrue(login.isLogin());
        assertEquals("u1", login.getUserId());

        LoginHelper.getInstance().logout();
        assertFalse(login.isLogin());
    }

    @Test
    public void loginPageOpensAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's shadow records the started intent instead of launching it, so the test builds
        // the page itself from that intent.
        LoginHelper.getInstance().openLoginPage(host, "", false);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MallWeexLoginActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<MallWeexLoginActivity> page = Robolectric.buildActivity(MallWeexLoginActivity.class, open).setup();
        assertFalse(page.get().isFinishing());
        // closeLoginPage starts another intent from the host, and the page finishes only once that
        // intent reaches it through newIntent.
        LoginHelper.getInstance().closeLoginPage(host);
        page.newIntent(shadowOf(host).getNextStartedActivity());
        assertTrue(page.get().isFinishing());
    }
}
