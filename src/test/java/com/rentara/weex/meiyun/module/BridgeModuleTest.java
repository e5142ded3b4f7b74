/*
 * Sends commands to bridgeModule.commandInterface the way a Weex page does. Each command is a JSON
 * string passed through WXSDKEngine.callModuleMethod, and the JSON answers are read from the
 * success and failure recorders. Known operations must answer on the success side. Unknown
 * operations, malformed JSON, paths outside the app folder, missing folders and missing urls must
 * answer on the failure side with a code. Further tests cover a gallery result with no file path,
 * and sendElectronicRequest against a local server set up through ServiceLoader.
 */
package com.rentara.weex.meiyun.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.business.mall.weex.MallWeexActivity;
import com.branoro.iot_common.util.TestConfig;
import com.branoro.iot_common.util.TestLogin;
import com.branoro.service.weex.common.util.Constant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.branoro.testutil.AwaitKt.awaitMain;

/** bridgeModule registered as WeexManager registers it; commands sent as a page sends them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModuleTest {

    private WXSDKInstance page;
    /**
     * Copy-on-write lists let callbacks add answers from any thread while the test thread reads
     * them.
     */
    private final List<String> ok = new CopyOnWriteArrayList<>();
    private final List<String> failed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the module exists under the name the commands use. Each test
        // also gets a fresh page instance bound to a new activity.
        WXSDKEngine.registerModule("bridgeModule", BridgeModule.class);
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private void command(String message) {
        // The ok recorder is passed as the first callback and the failed recorder as the second.
        WXSDKEngine.callModuleMethod(page, "bridgeModule", "commandInterface", message, recorder(ok), recorder(failed));
    }

    /**
     * Wraps a list as a JSCallback. One-shot and keep-alive answers are both stored in their
     * String.valueOf form, which the tests then parse with JSONObject.
     */
    private static JSCallback recorder(List<String> answers) {
        return new JSCallback() {
            public void invoke(Object data) { answers.add(String.valueOf(data)); }
            public void invokeAndKeepAlive(Object data) { answers.add(String.valueOf(data)); }
        };
    }

    /** A known command reaches its impl through the dispatcher (here the net bridge). */
    @Test
    public void knownCommandIsAnsweredByItsBridge() throws Exception {
        command("{\"operation\":\"getNetworkStatus\",\"params\":{}}");
        assertEquals(1, new JSONObject(ok.get(0)).getInt("status"));
        assertTrue(failed.isEmpty());
    }

    @Test
    public void unknownCommandFailsWithNoFunction() throws Exception {
        command("{\"operation\":\"noSuchCommand\"}");
        assertTrue(ok.isEmpty());
        // An operation that no bridge handles is expected to fail with errorCode -8. The non-JSON
        // message in the next test is expected to fail with -1.
        assertEquals(-8, new JSONObject(failed.get(0)).getInt("errorCode"));
    }

    @Test
    public void badJsonFailsWithAnError() throws Exception {
        command("operation=getNetworkStatus");
        assertTrue(ok.isEmpty());
        assertEquals(-1, new JSONObject(failed.get(0)).getInt("errorCode"));
    }

    /** What no com.service bridge handles goes to the common bridges (WeexBaseBridgeManager). */
    @Test
    public void commonBridgesAnswerTheRest() throws Exception {
        command("{\"operation\":\"encrypt\",\"params\":{\"type\":\"MD5\",\"data\":\"abc\"}}");
        // Expects the MD5 digest of "abc" written as uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", new JSONObject(ok.get(0)).getString("data"));

        command("{\"operation\":\"saveFile\",\"params\":{\"filePath\":\"notes/a.txt\",\"data\":\"hello\"}}");
        command("{\"operation\":\"appendFile\",\"params\":{\"filePath\":\"file://local/notes/a.txt\",\"data\":\" weex\"}}");
        command("{\"operation\":\"readFile\",\"params\":{\"filePath\":\"notes/a.txt\"}}");
        assertEquals("hello weex", new JSONObject(ok.get(3)).getString("data"));
        // good calls report no failure
        assertTrue(failed.isEmpty());

        // a path that leaves the app folder is refused
        command("{\"operation\":\"readFile\",\"params\":{\"filePath\":\"../shared_prefs/x.xml\"}}");
        // A path climbing out with .. fails with CODE_NO_PERMISSION and adds no success answer, so
        // the totals stay at one failure and four successes.
        assertEquals(Constant.CODE_NO_PERMISSION, new JSONObject(failed.get(0)).getInt("code"));
        assertEquals(1, failed.size());
        assertEquals(4, ok.size());
    }

    /** Listing a folder the page has not made yet answers through the failure callback. */
    @Test
    public void listingAMissingFolderIsAnswered() throws Exception {
        command("{\"operation\":\"getFileList\",\"params\":{\"filePath\":\"no_such_folder\"}}");
        assertTrue(ok.isEmpty());
        assertEquals(-2, new JSONObject(failed.get(0)).getInt("code"));
    }

    /** An image conversion without a url is answered through the failure callback. */
    @Test
    public void convertingWithoutAUrlFails() throws Exception {
        command("{\"operation\":\"convertImageToBase64\"}");
        assertTrue(ok.isEmpty());
        assertEquals(1, failed.size());
    }

    /** A picked photo that the gallery gives no file path for is answered with status 1. */
    @Test
    public void aPickedPhotoWithoutAFilePathFails() throws Exception {
        // The page is rebound to a MallWeexActivity with the write permission granted, so
        // choosePhoto can start its picker for a result. receiveResult then replays a content uri
        // through that activity's result path.
        Activity activity = Robolectric.buildActivity(MallWeexActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = new WXSDKInstance(activity);
        command("{\"operation\":\"choosePhoto\",\"type\":\"png\"}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertEquals(1, new JSONObject(ok.get(0)).getInt("status"));
        assertTrue(failed.isEmpty());
    }

    /** An appliance request goes to the MAS cloud (here a local server) and its data reaches the page. */
    @Test
    public void electronicRequestReachesTheCloud() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"power\":\"on\"}}"));
        // TestConfig and TestLogin are put in as default-key singletons, and the MAS domain is
        // pointed at the mock server, so the request goes to the local server.
        ServiceLoader.put(IGlobalConfig.class, ServiceLoader.DEFAULT_KEY, TestConfig.class, true);
        ServiceLoader.put(ILogin.class, ServiceLoader.DEFAULT_KEY, TestLogin.class, true);
        TestConfig.Companion.setMasDomain(server.url("/").toString());
        try {
            WXSDKEngine.callModuleMethod(page, "bridgeModule", "sendElectronicRequest",
                    "{\"url\":\"/v1/device/status/lua/get\",\"params\":{\"applianceCode\":\"dev1\"}}", recorder(ok), recorder(failed));
            // The answer comes back asynchronously, so the test waits up to 10 seconds until
            // either list has an entry.
            awaitMain(10_000, () -> !ok.isEmpty() || !failed.isEmpty());
            // The page gets only the data object of the reply, without the surrounding code field.
            assertEquals("{\"power\":\"on\"}", ok.get(0));
            assertEquals("/v1/device/status/lua/get", server.takeRequest().getPath());
        } finally {
            // The shutdown sits in finally, so the server stops even when an assertion fails.
            server.shutdown();
        }
    }
}
