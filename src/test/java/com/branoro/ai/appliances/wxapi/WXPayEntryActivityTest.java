/*
 * Checks that the WeChat payment result screen passes the SDK's answer on as a broadcast, with the
 * action "payResult" and the error code as an int extra.
 */
package com.branoro.ai.appliances.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class WXPayEntryActivityTest {

    @Test
    public void payResultBroadcastCarriesErrCodeAsInt() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);

        Application app = ApplicationProvider.getApplicationContext();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("payResult", sent.getAction());
        // getIntExtra gives the default -1 when the extra is missing or was stored under another
        // type, so this fails unless the code travels as an int.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("errCode", -1));
    }
}
