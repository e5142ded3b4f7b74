package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Switch;

import com.branoro.service.weex.component.gesturePwd.LockPatternView;
import com.branoro.service.weex.util.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ControlComponentsTest {

    @Test
    public void switchAndSeekBarReportWhatTheUserDoes() throws Exception {
        WeexHost host = new WeexHost();
        Switch sw = host.<Switch>make("midea-switch", MSmartWXSwitch.class, Collections.singletonMap("checked", "true")).getHostView();
        sw.toggle();
        assertEquals("[change]", host.events.toString());
        assertEquals(false, host.params.get(0).get("value"));

        Map<String, Object> attrs = new HashMap<>();
        attrs.put("min", "10");
        attrs.put("max", "50");
        attrs.put("step", "5");
        attrs.put("value", "30");
        for (Class<? extends com.taobao.weex.ui.component.WXComponent> c : java.util.Arrays.asList(MSmartWXSeekBar.class, MSmartWXVerticalSeekBar.class)) {
            SeekBar bar = host.<SeekBar>make(c.getSimpleName(), c, attrs).getHostView();
            assertEquals(8, bar.getMax());
            assertEquals(4, bar.getProgress());
            // to the far end (right, or top for the vertical bar) and let go
            long t = SystemClock.uptimeMillis();
            bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 599, 0, 0));
            bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 599, 0, 0));
            assertEquals(50, host.params.get(host.params.size() - 1).get("value"));
        }
        assertEquals("[change, change, change]", host.events.toString());
    }

    private static void touch(LockPatternView v, int action, int cell) {
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, size * (cell % 3 + 0.5f), size * (cell / 3 + 0.5f), 0);
        v.onTouchEvent(e);
    }

    @Test
    public void gesturePasswordComparesTheDrawnPattern() throws Exception {
        WeexHost host = new WeexHost();
        String stored = SecurityUtils.encodeAES128("[\"1\",\"2\",\"3\"]", "YOUR_AES128_KEY_");
        LockPatternView view = host.<LockPatternView>make("midea-gesture-password", MsmartWXGesturePasswordView.class,
                Collections.singletonMap("property", "{\"data\":\"" + stored + "\"}")).getHostView();
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 1);
        touch(view, MotionEvent.ACTION_MOVE, 2);
        touch(view, MotionEvent.ACTION_UP, 2);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 4);
        touch(view, MotionEvent.ACTION_UP, 4);
        assertEquals("[finish, finish]", host.events.toString());
        assertEquals("0", host.params.get(0).get("status"));
        assertEquals("1", host.params.get(1).get("status"));
        assertEquals("[\"1\",\"5\"]", SecurityUtils.decodeAES128((String) host.params.get(1).get("data"), "YOUR_AES128_KEY_"));
        assertFalse(host.events.contains("change"));
    }
}
