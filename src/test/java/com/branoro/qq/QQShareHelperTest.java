/*
 * Checks that QQShareHelper routes share outcomes to ShareResultListener in order. shareWeb with
 * only a url set must report a failure with code -1 once the main looper has idled. Then a manual
 * onComplete(null) on the helper's IUiListener must report success with code 1. The list records
 * each call as "ok" or "fail" with its code, so the assertion checks both the calls and their
 * order.
 */
package com.branoro.qq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.branoro.share.ShareParams;
import com.renvavex.mall.wxapi.ShareResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQShareHelperTest {

    @Test
    public void shareOutcomesReachTheirListenerMethods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        ShareResultListener listener = new ShareResultListener() {
            public void onSuccessListener(int code, String message) { seen.add("ok " + code); }
            public void onFailListener(int code, String message) { seen.add("fail " + code); }
        };
        ShareParams params = new ShareParams();
        params.url = "https://example.com/p";
        QQShareHelper helper = QQShareHelper.newInstance(activity);
        helper.shareWeb(params, listener);
        // Runs work posted to the main looper, so any asynchronous failure from shareWeb is
        // recorded before onComplete is called.
        shadowOf(Looper.getMainLooper()).idle();
        helper.getiUiListener().onComplete(null);

        assertEquals(List.of("fail -1", "ok 1"), seen);
    }
}
