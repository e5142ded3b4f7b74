/*
 * Tests MopCountly's event queue and batch upload. emptyTheQueue clears stored rows before each
 * test, because the database outlives each test's app. The first test points DOFHttp and
 * MopCountly at a MockWebServer and records 30 clicks, which must all be stored with no request
 * sent. A 31st click must send one POST to /moa/batchMoaMsg, whose multipart file part is
 * Snappy-decompressed into a JSON array of topics and checked. The second test checks that, after
 * consent, one tracked page view lands in the queue.
 */
package com.branoro.service.moa;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.http.DOFHttp;
import com.branoro.iot_common.util.DeviceBuringPointUtil;
import com.branoro.service.db.oper.MoaOpera;
import com.renvavex.mall.MallApplication;

import org.iq80.snappy.Snappy;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
// own sandbox: the queue and its worker are one per process, and other tests' apps track events too
@Config(application = Application.class, instrumentedPackages = "com.branoro.service.moa")
public class MopCountlyTest {

    @Before
    public void emptyTheQueue() {
        // the queue outlives each test's app
        MoaOpera.delete(ApplicationProvider.getApplicationContext(), MoaOpera.queryAll(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void thirtyEventsWaitInTheCacheAndTheThirtyFirstSendsAllInOneBatch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        DOFHttp.INSTANCE.init(server.url("/").toString(), server.url("/").toString(), "", "", false);
        MopCountly.sharedInstance().init(app, server.url("/moa/").toString());

        for (int i = 0; i < 30; i++) {
            DeviceBuringPointUtil.getInstance().deviceAddClick();
        }
        // Waits at most 500 × 20 ms = 10 s, because events are stored off the test thread.
        for (int i = 0; i < 500 && MoaOpera.queryAll(app).size() < 30; i++) {
            Thread.sleep(20);
        }
        assertEquals(30, MoaOpera.queryAll(app).size());
        // Thirty stored events must not trigger an upload.
        assertEquals(0, server.getRequestCount());

        DeviceBuringPointUtil.getInstance().deviceAddClick();
        // Waits up to 10 s; a null batch here would fail on getPath below.
        RecordedRequest batch = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/moa/batchMoaMsg", batch.getPath());
        // the multipart file part holds the Snappy-compressed events, grouped by topic
        String body = batch.getBody().readString(StandardCharsets.ISO_8859_1);
        // The file bytes start after the first blank line ending the part headers (+4 skips
        // CRLFCRLF) and end before the next "\r\n--" boundary.
        int start = body.indexOf("\r\n\r\n") + 4;
        byte[] file = body.substring(start, body.indexOf("\r\n--", start)).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject topic = new JSONArray(new String(Snappy.uncompress(file, 0, file.length), "UTF-8")).getJSONObject(0);
        assertEquals("app_action", topic.getString("topic"));
        assertEquals(31, topic.getJSONArray("data").length());
        // Index 30 is the 31st event, so the event that triggered the upload travels in the same
        // batch and comes last.
        assertEquals("device_add_click", new JSONObject(topic.getJSONArray("data").getString(30)).getString("sub_action"));
        // After a successful upload, the sent rows are expected to be removed from the queue.
        for (int i = 0; i < 500 && !MoaOpera.queryAll(app).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(MoaOpera.queryAll(app).isEmpty());
        server.shutdown();
    }

    @Test
    @Config(application = MallApplication.class)
    public void afterConsentTheAppQueuesATrackedEvent() throws Exception {
        MallApplication app = ApplicationProvider.getApplicationContext();
        app.initAfterAgreePrivacy();
        TrackUtil.INSTANCE.builder().actionType("page_view").pageName("home").track();
        for (int i = 0; i < 500 && MoaOpera.queryAll(app).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, MoaOpera.queryAll(app).size());
    }
}
