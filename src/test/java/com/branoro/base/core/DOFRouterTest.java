/*
 * Exercises the router end to end: each test builds a route from a path, a URL or a deep link,
 * navigates, and pops the intent that the application or an activity recorded. It covers extras,
 * flags and the arrival callback on a found route, silence on an unknown one, request codes,
 * interceptor order, query encoding and deep-link defaults.
 */
package com.branoro.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.business.mall.weex.MallWebActivity;
import com.renvavex.mall.main.JumpActivityUtil;
import com.renvavex.mall.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Routing by path or URL, interceptors and deep links, through the app's route table. */
@RunWith(RobolectricTestRunner.class)
public class DOFRouterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns started intents one at a time in start order, and null when none is left, so each
     * call consumes one navigation.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routeFoundCarriesExtrasFlagsAndArrives() {
        // A one-element array lets the lambda set the flag while the local stays effectively
        // final.
        boolean[] arrived = {false};
        DOFRouter.INSTANCE.create("/common/main").withString("path", "p").withInt("tab", 2)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .onArrived(navigator -> {
                    arrived[0] = true;
                    // The arrival callback has a return value, so the Java lambda must return
                    // something, and null is enough.
                    return null;
                }).navigate();
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p", intent.getStringExtra("path"));
        assertEquals(2, intent.getIntExtra("tab", 0));
        // Tested as a bit mask because other flags may be set beside this one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(arrived[0]);
    }

    @Test
    public void unknownRouteOpensNothingAndRequestCodeGoesToTheActivity() {
        DOFRouter.INSTANCE.create("/no/such/page").navigate();
        assertNull(next());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // With an activity given, the start goes through that activity for a result, so it is
        // recorded on the activity's shadow, not the application's.
        DOFRouter.INSTANCE.create("/mall/mallWebView").withRequestCode(activity, 7).navigate();
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void interceptorsRunByPriorityAndRedirect() {
        // renvavex: the mall interceptor (priority 1) handles it before the HTTP one sees the url
        DOFRouter.INSTANCE.create("renvavex://jump")
                .withString("jsonStr", "{\"type\":\"jumpElecBusiness\",\"param\":{\"url\":\"https%3A%2F%2Fm.mall.example%2Fa\"}}")
                .navigate();
        Intent web = next();
        assertEquals("com.renvavex.mall.action.mallweb", web.getAction());
        // The url inside jsonStr arrives percent-encoded and reaches the extra decoded.
        assertEquals("https://m.mall.example/a", web.getStringExtra("URL"));
        // http(s): redirected to /common/web, the web screen, with the url and extras as its query
        DOFRouter.INSTANCE.create("https://m.mall.example/b").withString("k", "v").navigate();
        Intent page = next();
        assertEquals(MallWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.mall.example/b?k=v", page.getStringExtra("url"));
    }

    @Test
    public void httpRouteEncodesExtraValuesInItsQuery() {
        DOFRouter.INSTANCE.create("https://m.mall.example/c").withString("q", "a&b c").navigate();
        // Both '&' and the space are encoded, the space as %20 rather than '+', so the value
        // cannot split into two query pairs.
        assertEquals("https://m.mall.example/c?q=a%26b%20c", next().getStringExtra("url"));
    }

    @Test
    public void deepLinkOpensItsScreenWithExtras() {
        JumpActivityUtil.jumpActivityNew(Uri.parse("/mall/mallWebView"));
        Intent intent = next();
        assertEquals(MallWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hide_share_more", false));
        // The deep link carries no extras, so these values are defaults filled in on the way:
        // hiding share turned on and an empty title.
        assertEquals("", intent.getStringExtra("title"));
    }
}
