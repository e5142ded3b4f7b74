/*
 * Drives the WeChat entry screen with a message request and reads where it went: the class of the
 * next activity started or, when nothing started, the first line the router logged. The two tests
 * check that a missing or empty message extension opens the main screen, and that a choice-detail
 * extension still reaches its detail route despite a pair without a value.
 */
package com.branoro.ai.appliances.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.renvavex.mall.main.MainActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Where each message is sent: the screen the router opens, or the router's "no route" line. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class WXEntryActivityTest {

    /**
     * ShadowLog is cleared first so that get(0) reads this call's router line, not one left by an
     * earlier call in the same test.
     */
    private String routeFor(String messageExt) {
        ShadowLog.clear();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onReq(req);
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return started != null ? started.getComponent().getClassName() : ShadowLog.getLogsForTag("[DOFRouter]::").get(0).msg;
    }

    @Test
    public void messageWithoutExtGoesToMainScreen() {
        assertEquals(MainActivity.class.getName(), routeFor(null));
        assertEquals(MainActivity.class.getName(), routeFor(""));
    }

    @Test
    public void choiceDetailWithoutTypeKeyGoesToDetail() {
        // The trailing "bad" has no '=' and must be skipped. The expected text ends in the route
        // path, which means no screen started and the router's logged line was returned.
        assertTrue(routeFor("jumpType=choiceDetail&featuredId=7&bad").endsWith(" /gift/detail"));
    }
}
