/*
 * Registers the mall Weex module class from the IMall service and calls its methods through
 * WXSDKEngine.callModuleMethod, on an instance bound to a plain Activity. Every callback
 * invocation, kept alive or not, is appended to answers, so the assertions index answers by call
 * order. Global events fired on the page are captured by its event listener. The sequence covers
 * cookies and login state, a native global event, a confirm dialog, and asynchronous image
 * clipping.
 */
package com.branoro.business.mall.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.business.mall.R;
import com.taldaren.base.service.IMall;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.branoro.testutil.AwaitKt.awaitMain;

@RunWith(RobolectricTestRunner.class)
public class MallWxEventModuleTest {

    /** The mall module registered as WeexManager does ("MallModule" from IMall), called as a page calls it. */
    @Test
    public void pageCallsAnswerThroughTheirCallbacks() throws Exception {
        // Registration must happen before any callModuleMethod on this name.
        WXSDKEngine.registerModule("MallModule", ServiceLoaderHelper.getService(IMall.class).getCurrentClass("MallWxEventModule"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(activity);
        List<String> globalEvents = new ArrayList<>();
        page.setEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onGlobalEvent(String eventName, Map<String, Object> params) {
                globalEvents.add(eventName + params);
            }
        });
        List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            public void invoke(Object data) { answers.add(data); }
            public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };

        WXSDKEngine.callModuleMethod(page, "MallModule", "setCookies", "u42", "k42", callback);
        WXSDKEngine.callModuleMethod(page, "MallModule", "isLogin", callback);
        WXSDKEngine.callModuleMethod(page, "MallModule", "fireNativeGlobalEvent", "cartChanged", "{\"count\":3}", callback);
        assertEquals("{}", answers.get(0));
        // After setCookies with a user id and key has answered "{}", isLogin reports "1" as a
        // string.
        assertEquals("{\"isLogin\":\"1\"}", answers.get(1));
        assertEquals("{ok=true}", answers.get(2).toString());
        // The JSON string passed as params reaches the listener as a map, {count=3}, and the
        // caller gets back a map with ok=true.
        assertEquals("[cartChanged{count=3}]", globalEvents.toString());

        Map<String, Object> options = new HashMap<>();
        options.put("message", "Remove the item?");
        options.put("okTitle", "Remove");
        options.put("cancelTitle", "Keep");
        WXSDKEngine.callModuleMethod(page, "MallModule", "confirm", options, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCancel).performClick();
        // Cancelling answers with the cancelTitle text itself.
        assertEquals("Keep", answers.get(3));

        File image = new File(activity.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a 100 by 80 PNG to clip.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> area = new HashMap<>();
        area.put("imageUrl", "file://local" + image.getAbsolutePath());
        area.put("x", 10);
        area.put("y", 20);
        area.put("width", 50);
        // The request starts at y 20 with height 200, but the image is only 80 high, so 80 minus
        // 20 gives 60 rows. The width of 50 fits inside the 100-pixel width.
        area.put("height", 200);
        WXSDKEngine.callModuleMethod(page, "MallModule", "clipImage", area, callback);
        // Clipping answers off the main thread, so the test waits up to 10 seconds for a fifth
        // answer.
        awaitMain(10_000, () -> answers.size() == 5);
        String clipped = answers.get(4).toString();
        assertTrue(clipped, clipped.startsWith("file://local/"));
        // Stripping the prefix gives the filesystem path to decode.
        Bitmap result = BitmapFactory.decodeFile(clipped.substring("file://local".length()));
        assertEquals(50, result.getWidth());
        assertEquals(60, result.getHeight()); // cut at the image's bottom edge
    }
}
