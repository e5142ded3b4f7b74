/*
 * Robolectric test of a cancelled UnionPay payment. UnionPayHelper.pay starts the UnionPay screen
 * for a result. The test builds that screen from the started intent and reads the result it sets.
 * It then hands the pay_result extra to executeResult, which must answer the pay callback with
 * CODE_RESULT_CANCEL.
 */
package com.renvavex.pay.uppay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvavex.pay.constant.Constants;
import com.unionpay.UPPayStandInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionPayHelperTest {

    @Test
    public void cancelledPaymentReachesCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        // The callback is results::add, so its answer can be read once executeResult has run.
        UnionPayHelper.getInstance().pay(activity, new JSONObject().put("tn", "201"), results::add);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constants.UNION_PAY_REQUEST_CODE, started.requestCode);
        // Only create runs, and the result intent the screen sets is expected to hold the
        // cancelled outcome in its pay_result extra.
        Activity payScreen = Robolectric.buildActivity(UPPayStandInActivity.class, started.intent).create().get();
        Intent answer = shadowOf(payScreen).getResultIntent();
        // The result does not reach the host through onActivityResult here, so the test passes the
        // string to executeResult itself.
        UnionPayHelper.getInstance().executeResult(answer.getStringExtra("pay_result"));

        JSONObject result = new JSONObject((String) results.get(0));
        assertEquals(Constants.UnionPayCode.CODE_RESULT_CANCEL, result.getInt("errCode"));
    }
}
