/*
 * Checks WheelView's index arithmetic on a four-item wheel: clamping past the ends, wrapping when
 * cyclic, and snapping to the nearest item when a scroll settles.
 */
package com.branoro.base.ui.view.pickerview.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(ApplicationProvider.getApplicationContext());
        wheel.setAdapter(new ArrayWheelAdapter<>(Arrays.asList("a", "b", "c", "d")));
        wheel.setCyclic(cyclic);
        return wheel;
    }

    @Test
    public void outOfRangeIndexSelectsNearestEnd() {
        WheelView wheel = wheel(false);
        wheel.setCurrentItem(9);
        // Index 9 is past the last item, so the wheel stops at 3.
        assertEquals(3, wheel.getCurrentItem());
    }

    @Test
    public void cyclicScrollWrapsAround() {
        WheelView wheel = wheel(true);
        wheel.setCurrentItem(3);
        // Two item heights of scroll from item 3 make 5, which wraps round four items to 1.
        wheel.totalScrollY = 2 * wheel.itemHeight;
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void settlingSnapsToNearestItemAndReportsIt() {
        WheelView wheel = wheel(false);
        List<Integer> selected = new ArrayList<>();
        wheel.setOnItemSelectedListener(selected::add);
        // 1.4 items of scroll rounds to item 1.
        wheel.totalScrollY = 1.4f * wheel.itemHeight;
        wheel.handler.sendEmptyMessage(WheelView.MSG_SETTLED);
        // The settle message is handled only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), selected);
        // After snapping, the offset returns to 0 and the selection itself moves to "b".
        assertEquals(0f, wheel.totalScrollY, 0f);
        assertEquals("b", wheel.getCurrentText());
    }
}
