/*
 * Tests MallWeexActivity and its login subclass under Robolectric, loading page scripts from
 * MockWebServer. open() routes with a "URL" extra, checks which activity class the router picked,
 * and builds that activity. await() polls a condition while advancing the paused main looper and
 * sleeping in real time, since loading also runs off the main thread. shown() counts a page as
 * rendered once its Weex container view has a parent. The tests cover loading from the server and
 * from the cache, back handling, the JS cache switched off, the error view and refresh, capped
 * re-render retries, and the login page closing itself.
 */
package com.branoro.business.mall.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.business.mall.R;
import com.branoro.business.mall.cache.CacheConfig;
import com.branoro.business.mall.cache.CacheManager;
import com.renvavex.mall_login.LoginHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The mall Weex page screen, its page from the server and from the cache, its error view and retries. */
@RunWith(RobolectricTestRunner.class)
public class MallWeexActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private <T extends MallWeexActivity> ActivityController<T> open(String route, Class<T> type, String url) {
        // Clearing first means getNextStartedActivity returns this navigation's intent, not one
        // left over from an earlier open in the same test.
        shadowOf(app).clearNextStartedActivities();
        DOFRouter.INSTANCE.create(route).withString("URL", url).navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The route decides the class. Here "mallweexView" gives MallWeexActivity and
        // "mallLoginWeexView" gives MallWeexLoginActivity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 10 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances virtual time by 200 ms, so delayed main-thread work runs. The 20
            // ms real sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static boolean shown(MallWeexActivity activity) {
        WXSDKInstance instance = activity.mWXSDKInstance;
        // A missing instance or container view, as before rendering, counts as not shown.
        return instance != null && instance.getContainerView() != null && instance.getContainerView().getParent() != null;
    }

    @Test
    public void pageFromServerThenFromCacheAndBackGoesToThePage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("// mall page"));
        server.start();
        String url = server.url("/mall/dist/cached_page.js?androidback=1").toString();
        MallWeexActivity first = open("mallweexView", MallWeexActivity.class, url).get();
        await(() -> shown(first));
        // The first open fetches the script exactly once.
        assertEquals(1, server.getRequestCount());

        // With the server down, any network fetch on the second open would fail, so rendering
        // proves the page came from the cache.
        server.shutdown();
        MallWeexActivity second = open("mallweexView", MallWeexActivity.class, url).get();
        await(() -> shown(second));
        List<String> events = new ArrayList<>();
        // The listener is attached after rendering, so only events caused by the back press are
        // recorded.
        second.mWXSDKInstance.setEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onGlobalEvent(String name, Map<String, Object> params) {
                events.add(name);
            }
        });
        // With androidback=1 in the URL, back fires the global "androidBack" event to the page and
        // leaves the screen open.
        second.onBackPressed();
        assertEquals("[androidBack]", events.toString());
        assertFalse(second.isFinishing());
    }

    @Test
    public void withTheJsCacheOffThePageComesFromTheServerAndNoUrlClosesTheScreen() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("// page"));
        server.start();
        CacheManager.get().saveCacheConfig(12); // as a page's MallModule.cacheConfig({cacheConfig: 12})
        try {
            MallWeexActivity activity = open("mallweexView", MallWeexActivity.class, server.url("/mall/dist/uncached_page.js").toString()).get();
            await(() -> shown(activity));
        } finally {
            // Restoring the default config in finally keeps the cache switched on for later tests
            // even if this one fails.
            CacheManager.get().saveCacheConfig(CacheConfig.DEFAULT_CACHE_CONFIG);
            server.shutdown();
        }
        // An activity built with no intent has no URL and finishes during setup.
        assertTrue(Robolectric.buildActivity(MallWeexActivity.class).setup().get().isFinishing());
    }

    @Test
    public void unreachableServerShowsErrorViewAndRefreshLoadsAgain() throws Exception {
        MockWebServer down = new MockWebServer();
        down.start();
        int port = down.getPort();
        String url = down.url("/mall/dist/unreachable_page.js").toString();
        // Starting and then stopping a server leaves a URL whose port now refuses connections.
        down.shutdown();
        MallWeexActivity activity = open("mallweexView", MallWeexActivity.class, url).get();
        View error = activity.findViewById(R.id.noNetworkLayout);
        await(() -> error.getVisibility() == View.VISIBLE);

        MockWebServer up = new MockWebServer();
        up.enqueue(new MockResponse().setBody("// back online"));
        // The new server binds the same port, so the unchanged URL reaches it on refresh.
        up.start(port);
        activity.findViewById(R.id.refreshBtn).performClick();
        await(() -> shown(activity));
        // After a successful reload the error layout is removed from the hierarchy, not just
        // hidden.
        assertNull(activity.findViewById(R.id.noNetworkLayout));
        up.shutdown();
    }

    @Test
    public void engineFailureIsRetriedThreeTimesByUrl() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("// page"));
        // The first response is the page and the next four are empty bodies, one for each later
        // fetch.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(""));
        }
        server.start();
        MallWeexActivity activity = open("mallweexView", MallWeexActivity.class, server.url("/mall/dist/retry_page.js").toString()).get();
        await(() -> shown(activity));
        // Reports an instance-creation failure to the activity as the engine would.
        activity.onException(activity.mWXSDKInstance, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode(), "engine failed");
        // Expects one initial fetch plus one fetch per allowed re-render.
        await(() -> server.getRequestCount() == 1 + MallWeexActivity.MAX_RE_RENDER_TIMES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After extra virtual and real time the count has not grown, so no retry runs past
        // MAX_RE_RENDER_TIMES.
        assertEquals(1 + MallWeexActivity.MAX_RE_RENDER_TIMES, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void engineFailurePastTheRetriesShowsTheErrorView() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("// page"));
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(""));
        }
        server.start();
        MallWeexActivity activity = open("mallweexView", MallWeexActivity.class, server.url("/mall/dist/failing_page.js").toString()).get();
        await(() -> shown(activity));
        activity.onException(activity.mWXSDKInstance, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode(), "engine failed");
        // The null check is needed because the error layout may not be in the hierarchy until the
        // retries are used up.
        await(() -> activity.findViewById(R.id.noNetworkLayout) != null
                && activity.findViewById(R.id.noNetworkLayout).getVisibility() == View.VISIBLE);
        server.shutdown();
    }

    @Test
    public void loginPageClosesItselfOnLogin() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("// login page"));
        server.start();
        ActivityController<MallWeexLoginActivity> login = open("mallLoginWeexView", MallWeexLoginActivity.class, server.url("/mall/dist/login.js").toString());
        await(() -> shown(login.get()));

        // closeLoginPage starts an intent. The next line delivers that intent back to the login
        // screen as a new intent.
        LoginHelper.getInstance().closeLoginPage(login.get());
        login.newIntent(shadowOf(login.get()).getNextStartedActivity());
        assertTrue(login.get().isFinishing());
        // On that new intent the screen finishes without starting anything further.
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        server.shutdown();
    }
}
