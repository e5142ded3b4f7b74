package com.branoro.ai.appliances.wxapi;

import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** No route is registered here, so the router logs the path each message was sent to. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class WXEntryActivityTest {

    private String routeFor(String messageExt) {
        DOFRouter.init(ApplicationProvider.getApplicationContext());
        ShadowLog.clear();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onReq(req);
        return ShadowLog.getLogsForTag("[DOFRouter]::").get(0).msg;
    }

    @Test
    public void messageWithoutExtGoesToMainScreen() {
        assertTrue(routeFor(null).endsWith(" /common/main"));
        assertTrue(routeFor("").endsWith(" /common/main"));
    }

    @Test
    public void choiceDetailWithoutTypeKeyGoesToDetail() {
        assertTrue(routeFor("jumpType=choiceDetail&featuredId=7&bad").endsWith(" /gift/detail"));
    }
}
