/*
 * Exercises three input components made through WeexHost: a switch, a vertical slider and a
 * gesture-password pattern view. Touches are sent straight to the views. Events and their
 * parameters pile up on one host per test in arrival order, so the asserted indexes count every
 * component made in that test.
 */
package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
    /**
     * The same key encodes the stored pattern and decodes the pattern the view reports.
     */
    private static final String KEY = "YOUR_AES128_KEY_";

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is zero; onTouchEvent is called directly,
        // without going through the parent's dispatch.
        v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void switchAndSeekBarsReportWhatTheUserDoes() throws Exception {
        WeexHost host = new WeexHost();
        host.<Switch>make("midea-switch", MSmartWXSwitch.class, Collections.singletonMap("checked", "true")).getHostView().toggle();
        // The switch starts checked, so the toggle reports false.
        assertEquals(false, host.params.get(0).get("value"));

        Map<String, Object> attrs = new HashMap<>();
        attrs.put("min", "10");
        attrs.put("max", "50");
        attrs.put("step", "5");
        attrs.put("value", "30");
        SeekBar bar = host.<SeekBar>make("midea-vslider-bar", MSmartWXVerticalSeekBar.class, attrs).getHostView();
        // Progress counts steps from min: (30 - 10) / 5 gives 4.
        assertEquals(4, bar.getProgress());
        touch(bar, MotionEvent.ACTION_DOWN, 0, 0); // the top end
        touch(bar, MotionEvent.ACTION_UP, 0, 0);
        // The first change comes from the switch. The slider adds just one change for the down and
        // up pair, and that change carries the max, 50.
        assertEquals("[change, change]", host.events.toString());
        assertEquals(50, host.params.get(1).get("value"));
    }

    @Test
    public void aSliderKeepsTheUsersValueWhenThePageChangesItsRange() throws Exception {
        WeexHost host = new WeexHost();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("min", "10");
        attrs.put("max", "50");
        attrs.put("step", "5");
        attrs.put("value", "30");
        MSmartWXSeekBar slider = (MSmartWXSeekBar) host.<SeekBar>make("midea-vslider-bar", MSmartWXVerticalSeekBar.class, attrs);
        SeekBar bar = slider.getHostView();
        touch(bar, MotionEvent.ACTION_DOWN, 0, 0); // the top end: 50
        touch(bar, MotionEvent.ACTION_UP, 0, 0);
        slider.updateProperties(Collections.singletonMap("max", "60"));
        assertEquals(8, bar.getProgress()); // 50 is still chosen: (50 - 10) / 5
    }

    private static void draw(LockPatternView v, int... cells) {
        // The shorter side is split into a three by three grid; at the host's 600 by 400 a cell is
        // about 133 pixels.
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        for (int i = 0; i <= cells.length; i++) {
            // There is one touch more than there are cells, and the clamp repeats the last cell so
            // the up event lands where the last move ended. Cell 4 is column 1, row 1, so it is
            // touched 1.5 cells across and 1.5 cells down.
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(v, action, size * (cell % 3 + 0.5f), size * (cell / 3 + 0.5f));
        }
    }

    @Test
    public void gesturePasswordComparesTheDrawnPattern() throws Exception {
        WeexHost host = new WeexHost();
        String stored = SecurityUtils.encodeAES128("[\"1\",\"2\",\"3\"]", KEY);
        LockPatternView view = host.<LockPatternView>make("midea-gesture-password", MsmartWXGesturePasswordView.class,
                Collections.singletonMap("property", "{\"data\":\"" + stored + "\"}")).getHostView();
        draw(view, 0, 1, 2);
        draw(view, 0, 4);
        assertEquals("[finish, finish]", host.events.toString());
        // Cells 0, 1, 2 give status 0 against the stored pattern, while cells 0, 4 give status 1.
        assertEquals("0", host.params.get(0).get("status"));
        assertEquals("1", host.params.get(1).get("status"));
        // Reported cells are one-based, so cells 0 and 4 come back as 1 and 5.
        assertEquals("[\"1\",\"5\"]", SecurityUtils.decodeAES128((String) host.params.get(1).get("data"), KEY));
    }
}
