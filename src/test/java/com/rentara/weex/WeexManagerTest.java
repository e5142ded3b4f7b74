/*
 * Checks the Weex setup done at app start. After the delayed main pass runs, WXSDKManager must
 * hold the listed adapter classes, and the appGroup custom option must be set. Every listed module
 * and component name must also be registered. A second test sends a POST through
 * InterceptWXHttpAdapter to a local MockWebServer and checks both the 200 reply and the body that
 * arrived.
 */
package com.rentara.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.weex.commons.adapter.DefaultWebSocketAdapterFactory;
import com.alibaba.weex.commons.adapter.GlideImageAdapter;
import com.alibaba.weex.commons.adapter.JSExceptionAdapter;
import com.rentara.weex.meiyun.adapter.DefaultAccessibilityRoleAdapter;
import com.rentara.weex.meiyun.adapter.InterceptWXHttpAdapter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app's start (WeexAppLike through its proxy) starts the engine and registers every module and component. */
@RunWith(RobolectricTestRunner.class)
public class WeexManagerTest {

    @Test
    public void appStartInitialisesEngineWithAdaptersAndRegistersAll() {
        ShadowLooper.idleMainLooper(); // WeexAppLike (priority 0) runs in the app's delayed main pass
        WXSDKManager manager = WXSDKManager.getInstance();
        assertTrue(manager.getIWXImgLoaderAdapter() instanceof GlideImageAdapter);
        assertTrue(manager.getIWXHttpAdapter() instanceof InterceptWXHttpAdapter);
        assertTrue(manager.getURIAdapter() instanceof WeexUriAdapter);
        assertTrue(manager.getIWXJSExceptionAdapter() instanceof JSExceptionAdapter);
        assertTrue(manager.getIWebSocketAdapterFactory() instanceof DefaultWebSocketAdapterFactory);
        assertTrue(manager.getAccessibilityRoleAdapter() instanceof DefaultAccessibilityRoleAdapter);
        assertEquals("renvavex-mall", WXEnvironment.getCustomOptions().get("appGroup"));

        String[] modules = {"navigator", "modal", "MallModule", "routerModule", "bridgeModule", "lottieModule",
                "picker", "gcanvas", "bindingx"};
        String[] components = {"midea-piechart-view", "midea-combinechart-view", "midea-barchart-view",
                "midea-areamap-view", "midea-seek-bar", "midea-switch", "midea-linechart-view",
                "midea-dragging-linechart-view", "midea-vslider-bar", "midea-progresscycle-view", "web",
                "midea-lottie-view", "midea-apng-view", "midea-video", "midea-gesture-password", "pick-pallet",
                "midea-time-pave", "midea-image-view", "midea-calendar-pave", "gcanvas", "midea-pdf-view",
                "mdiea-arc-slider", "midea-arc-slider", "midea-scroller-view", "input", "mall-input", "midea-map-view"};
        // Missing names are gathered into one string rather than asserted one at a time, so a
        // failure lists every absent registration at once. An empty string means that all were
        // found.
        StringBuilder missing = new StringBuilder();
        for (String name : modules) {
            if (WXSDKEngine.getModuleClass(name) == null) {
                missing.append(" module ").append(name);
            }
        }
        for (String name : components) {
            if (WXSDKEngine.getComponentClass(name) == null) {
                missing.append(" component ").append(name);
            }
        }
        assertEquals("", missing.toString());
        // These lines pin the exact classes behind two names, so registering any other class under
        // MallModule or input fails here.
        assertEquals("com.branoro.business.mall.weex.MallWxEventModule", WXSDKEngine.getModuleClass("MallModule").getName());
        assertEquals("com.branoro.business.mall.weex.MallWxEditText", WXSDKEngine.getComponentClass("input").getName());
        // The area map name must resolve to the same component class as the bar chart name.
        assertEquals(WXSDKEngine.getComponentClass("midea-barchart-view"), WXSDKEngine.getComponentClass("midea-areamap-view"));
    }

    @Test
    public void httpAdapterSendsThePagesPostBody() throws Exception {
        MockWebServer server = new MockWebServer();
        // One canned reply is queued, and the server answers in queue order, so the test expects
        // exactly one request.
        server.enqueue(new MockResponse().setBody("ok"));
        WXRequest request = new WXRequest();
        request.url = server.url("/save").toString();
        request.method = "post";
        request.body = "a=1";
        CompletableFuture<WXResponse> answer = new CompletableFuture<>();
        // The future's complete method serves as the adapter's listener, so get below blocks until
        // the response arrives or 10 seconds pass.
        new InterceptWXHttpAdapter().sendRequest(request, answer::complete);

        // statusCode is a String in WXResponse, which is why it is compared with "200".
        assertEquals("200", answer.get(10, TimeUnit.SECONDS).statusCode);
        // takeRequest returns the request the server recorded, so the test can check that the body
        // "a=1" was sent unchanged.
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
        server.shutdown();
    }
}
