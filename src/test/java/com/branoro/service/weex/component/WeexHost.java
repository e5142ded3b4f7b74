/*
 * Gives each component test one activity and one Weex instance. It makes components by tag through
 * the engine, lays each host view out at a fixed size, and records every event the instance sends.
 * Events and their parameter maps are appended in pairs, so params at index i belongs to events at
 * index i.
 */
package com.branoro.service.weex.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A page in an activity: makes components through the engine's registry and lays them out. */
class WeexHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final WXSDKInstance instance = new WXSDKInstance(activity);
    final List<String> events = new ArrayList<>();
    final List<Map<String, Object>> params = new ArrayList<>();
    /**
     * Every host view is stacked in this root, which is the activity's content, so each view is
     * attached to a window.
     */
    private final FrameLayout root = new FrameLayout(activity);

    WeexHost() {
        activity.setContentView(root);
        instance.setEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onEvent(String ref, String type, Map<String, Object> p, Map<String, Object> dom) {
                events.add(type);
                params.add(p);
            }
        });
    }

    @SuppressWarnings("unchecked")
    <T extends View> WXComponent<T> make(String tag, Class<? extends WXComponent> cls, Map<String, Object> attrs) throws Exception {
        // Registering on every call lets a test use any tag for any class.
        WXSDKEngine.registerComponent(tag, cls);
        WXComponent<T> c = (WXComponent<T>) WXSDKEngine.createComponent(tag, instance, null, attrs);
        root.addView(c.getHostView(), new FrameLayout.LayoutParams(600, 400));
        // Each view is 600 by 400 inside a root measured exactly at 600 by 1200. It is then drawn
        // once into a throwaway bitmap so its drawing code has run before the test reads it.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1200);
        c.getHostView().draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return c;
    }
}
