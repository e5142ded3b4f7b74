/*
 * Robolectric tests that drive MainActivity through its public entry points and check what it
 * shows, posts and starts. The first test launches it with a tab name and records EventBus events
 * around two onNetStateChanged calls. It then presses back twice on the same instance, so each
 * step relies on the state the previous one left. The second test checks that the launch link and
 * a later new intent's link each start a page carrying that link.
 */
package com.renvavex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.branoro.business.mall.weex.MallWebActivity;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The main screen picks its tab from the bundle, posts the network state and exits on a second back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventCenter event) {
            codes.add(event.getEventCode());
        }
    }

    @Test
    public void bundlePicksTabNetworkStateIsPostedBackTwiceExits() throws Exception {
        Bundle bundle = new Bundle();
        // The tab name travels inside a Bundle nested under the "bundle" extra; "tabMe" is also
        // the fragment tag checked below.
        bundle.putString("selectTabName", "tabMe");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("bundle", bundle);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The pause and the looper idle let work queued after setup run, so the assertions see the
        // tab state it produces.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(com.renvavex.mall.R.id.tab_me).isSelected());
        // A null fragment for either tag would fail with a NullPointerException rather than an
        // assertion message.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tabMe").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tabHome").isVisible());

        Events events = new Events();
        // Registered only around the two calls, so the list holds just the events they post.
        EventBus.getDefault().register(events);
        main.onNetStateChanged(true, NetworkUtils.NetworkType.NETWORK_WIFI);
        main.onNetStateChanged(false, NetworkUtils.NetworkType.NETWORK_NO);
        EventBus.getDefault().unregister(events);
        // One event per call, in call order; List.equals also fails on any extra event.
        assertEquals(List.of(EventCode.NET_WORK_STATUS_CONNET, EventCode.NET_WORK_STATUS_DISCONNECT), events.codes);

        // The first press must leave the activity running and the second finish it, so the presses
        // must stay in this order.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newIntentOpensItsOwnLink() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent first = new Intent(app, MainActivity.class).setData(Uri.parse("https://m.mall.example/first"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, first).setup();
        // The started page's url is the link followed by '?', so a query is appended; the queue is
        // cleared so the next check sees only what the new intent starts.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("https://m.mall.example/first?"));
        shadowOf(app).clearNextStartedActivities();

        main.newIntent(new Intent(app, MainActivity.class).setData(Uri.parse("https://m.mall.example/second")));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MallWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://m.mall.example/second?"));
    }
}
