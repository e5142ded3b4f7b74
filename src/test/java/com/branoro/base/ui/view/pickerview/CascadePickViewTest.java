/*
 * Builds a two-wheel cascading picker over a small tree, preselects a chain by id and checks what
 * confirm reports. First it reports the preselected chain; then, after the first wheel moves to a
 * leaf, it reports only that leaf.
 */
package com.branoro.base.ui.view.pickerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.CascadePickView.CascadedBean;
import com.branoro.base.ui.view.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CascadePickViewTest {

    /**
     * A leaf gets null subItems rather than an empty list, and children are copied into a mutable
     * list.
     */
    private static CascadedBean bean(int id, int pId, String name, CascadedBean... children) {
        CascadedBean b = new CascadedBean();
        b.id = id; b.pId = pId; b.name = name;
        b.subItems = children.length == 0 ? null : new ArrayList<>(Arrays.asList(children));
        return b;
    }

    @Test
    public void confirmReportsTheChosenChain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        CascadePickView picker = new CascadePickView.Builder(activity, new CascadePickView.OnCascadePickSelectListener() {
            public void onPickSelect(List<CascadedBean> options, View v) {
                chosen.clear();
                for (CascadedBean b : options) chosen.add(b.name);
            }
            public void onCancel() { }  public void onError() { }
        }).setWheelCount(2).build();
        List<CascadedBean> roots = Arrays.asList(
                bean(1, 0, "A", bean(11, 1, "A1"), bean(12, 1, "A2")), bean(2, 0, "B"));
        // Keys are wheel positions and values are the ids to select there: wheel 0 on A, wheel 1
        // on A2.
        Map<Integer, Integer> wanted = new HashMap<>();
        wanted.put(0, 1);
        wanted.put(1, 12);
        picker.setPicker(roots, Collections.emptyList(), wanted);
        picker.show();
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Arrays.asList("A", "A2"), chosen);

        // The user picks B, which has no children: the second wheel is hidden and not reported.
        picker.show();
        // The wheels are the children of the optionspicker container, with the first one at index
        // 0.
        WheelView first = (WheelView) ((ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0);
        first.setCurrentItem(1);
        // Calling the listener by hand does what the end of a scroll would, so the picker rebuilds
        // the second wheel for B.
        first.getOnItemSelectedListener().onItemSelected(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Collections.singletonList("B"), chosen);
    }
}
