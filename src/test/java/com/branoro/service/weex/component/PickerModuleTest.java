/*
 * Calls the picker module through the Weex engine the way a page would, then taps the submit or
 * cancel button of the picker that shows up in the activity's window. Every answer handed to the
 * callback is kept in order, so answers.get(0) is the first call's result. Each call is followed
 * by idling the main looper before the buttons are looked up.
 */
package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.branoro.base.ui.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The picker module shows a wheel for the page's items and answers the chosen index. */
@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {

    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        // Both callback methods store the payload, so answers are counted the same whether or not
        // the module keeps the callback alive.
        public void invoke(Object data) { answers.add(data); }
        public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };
    private Activity activity;
    private WXSDKInstance page;

    @Before
    public void openPage() throws Exception {
        // Registration runs before every test, and each test gets a fresh activity and page.
        WXSDKEngine.registerModule("picker", PickerModule.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity);
    }

    @Test
    public void pickAnswersTheSelectedIndexOrCancel() throws Exception {
        Map<String, Object> options = new HashMap<>();
        options.put("items", JSONArray.parseArray("[\"red\",\"green\",\"blue\"]"));
        // Index 2 preselects blue, and submitting without scrolling answers that index.
        options.put("index", 2);

        WXSDKEngine.callModuleMethod(page, "picker", "pick", options, callback);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // The second pick reuses the same options and is closed with cancel.
        WXSDKEngine.callModuleMethod(page, "picker", "pick", options, callback);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(R.id.btnCancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("success", ((Map<?, ?>) answers.get(0)).get("result"));
        assertEquals(2, ((Map<?, ?>) answers.get(0)).get("data"));
        assertEquals("cancel", ((Map<?, ?>) answers.get(1)).get("result"));
    }

    @Test
    public void pickCascadeOpensOnARootBehindALeafRoot() throws Exception {
        Map<String, Object> options = new HashMap<>();
        // Two roots share pId 0: hall has no children, while room has lamp under it through pId 2.
        options.put("itemMaps", JSONArray.parseArray("[{\"id\":1,\"pId\":0,\"name\":\"hall\"},"
                + "{\"id\":2,\"pId\":0,\"name\":\"room\"},{\"id\":3,\"pId\":2,\"name\":\"lamp\"}]"));
        options.put("items", JSONArray.parseArray("[{\"label\":\"\",\"index\":2}]"));

        WXSDKEngine.callModuleMethod(page, "picker", "pickCascade", options, callback);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("success", ((Map<?, ?>) answers.get(0)).get("result"));
        // The chain comes back as a JSON string with one object per level, from root to leaf.
        JSONArray chain = JSONArray.parseArray((String) ((Map<?, ?>) answers.get(0)).get("data"));
        assertEquals("room", chain.getJSONObject(0).getString("name"));
        assertEquals("lamp", chain.getJSONObject(1).getString("name"));
    }

    @Test
    public void pickDateWithTimeFieldsOpensWithinTheDefaultRange() throws Exception {
        Map<String, Object> options = new HashMap<>();
        options.put("format", "yyyy-MM-dd HH:mm");
        // The format includes hour and minute fields, and an unchanged submit returns the value in
        // that same format.
        options.put("value", "2020-05-06 07:08");

        WXSDKEngine.callModuleMethod(page, "picker", "pickDate", options, callback);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("success", ((Map<?, ?>) answers.get(0)).get("result"));
        assertEquals("2020-05-06 07:08", ((Map<?, ?>) answers.get(0)).get("data"));
    }
}
