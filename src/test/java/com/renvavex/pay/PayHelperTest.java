/*
 * Robolectric test that PayHelper answers its callback when a payment cannot start, with the
 * answers read right after the three calls. WeChat answers with JSON carrying
 * CODE_NOT_INSTALL_WEIXIN. Alipay with an empty order object and UnionPay with an empty tn both
 * answer with a plain message.
 */
package com.renvavex.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvavex.pay.constant.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes lack stack map frames
public class PayHelperTest {

    @Test
    public void payWithoutAppOrOrderAnswersAtOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // toString gives JSON text for the WeChat answer and a plain string for the other two.
        PayHelper.getInstance(activity).Pay("weixin", new JSONObject(), o -> results.add(o.toString()));
        PayHelper.getInstance(activity).Pay("ali", new JSONObject(), o -> results.add(o.toString()));
        PayHelper.getInstance(activity).Pay("union", new JSONObject().put("tn", ""), o -> results.add(o.toString()));

        assertEquals(Constants.PayErrorCode.CODE_NOT_INSTALL_WEIXIN, new JSONObject(results.get(0)).getInt("errCode")); // WeChat is not installed
        // subList(1, 3) holds the second and third answers, so the call order fixes which method
        // each result belongs to.
        assertEquals(List.of("pay_info为空", "pay_info为空"), results.subList(1, 3));
    }
}
