/*
 * Registers routerModule, modal, navigator and dynamicsModule on a plain activity and calls each
 * one as a page would. A single callback collects every answer in order. The router's jumpWeex
 * call must start the weex page action with a decoded local bundle path and an asset backup path.
 * navigator.push must open MallWeexActivity with the url and answer WX_SUCCESS. Pressing the
 * confirm dialog's negative button must answer Cancel, and a preview type of 3 must answer data
 * error.
 */
package com.rentara.weex.meiyun.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.branoro.business.mall.weex.MallWeexActivity;
import com.taldaren.common.utils.CommonUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The routerModule and the modal and navigator modules, registered under WeexManager's names. */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {

    @Test
    public void modulesOpenPagesAndAnswerThePage() throws Exception {
        WXSDKEngine.registerModule("routerModule", RouterModule.class);
        WXSDKEngine.registerModule("modal", MJModalUIModule.class);
        WXSDKEngine.registerModule("navigator", MJNavigatorModule.class);
        WXSDKEngine.registerModule("dynamicsModule", DynamicsModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(activity);
        List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            public void invoke(Object data) { answers.add(data); }
            public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };

        // a local bundle path: the bundle under the plugin root, the packaged copy as backup
        WXSDKEngine.callModuleMethod(page, "routerModule", "goToMeijuPage",
                "{\"type\":\"jumpWeex\",\"param\":{\"url\":\"rooms%2Fscene.js\",\"viewTag\":\"scene\"}}", callback, callback);
        // The url arrives percent-encoded as rooms%2Fscene.js, and the extras hold it decoded as
        // rooms/scene.js. It is joined to BASE_PATH for the main path and to the assetsWeex asset
        // folder for the backup.
        Intent weexPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renvavex.mall.action.weexpage", weexPage.getAction());
        assertEquals(CommonUtils.BASE_PATH + "rooms/scene.js", weexPage.getStringExtra("jsRootPath"));
        assertEquals("file:///android_asset/assetsWeex/rooms/scene.js", weexPage.getStringExtra("jsRootBackupPath"));
        assertEquals("scene", weexPage.getStringExtra("viewTag"));

        WXSDKEngine.callModuleMethod(page, "navigator", "push", Collections.singletonMap("url", "https://mall.example/detail.js"), callback);
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallWeexActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("https://mall.example/detail.js", pushed.getStringExtra("URL"));
        // Index 0 holds push's reply, which shows that the router call above added nothing to the
        // list.
        assertEquals("WX_SUCCESS", answers.get(0));

        Map<String, Object> options = new HashMap<>();
        options.put("message", "Delete this scene?");
        options.put("okTitle", "Delete");
        WXSDKEngine.callModuleMethod(page, "modal", "confirm", options, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper after the click lets any posted callback run before the second
        // answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", answers.get(1));

        // a preview of neither images (1) nor video (2) is refused
        WXSDKEngine.callModuleMethod(page, "dynamicsModule", "jumpPreviewPage", "{\"type\":3}", callback, callback);
        assertEquals("data error", answers.get(2));
    }
}
