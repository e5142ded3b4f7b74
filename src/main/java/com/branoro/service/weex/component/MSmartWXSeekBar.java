/*
 * Maps the page's min, max, step and value onto a platform SeekBar, whose progress always starts
 * at 0. The four fields keep the page's values, and every setter calls apply again. Because of
 * that, the properties can arrive in any order. The shared SliderListener turns the bar's progress
 * back into a page value when the finger lifts. The vertical slider reuses the same fields and
 * listener.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Horizontal slider ("midea-seek-bar"): "min", "max", "step" and "value" (whole numbers),
 * "disabled". When the user lets go, "change" reports the value (min + a whole number of steps).
 */
public class MSmartWXSeekBar extends WXComponent<SeekBar> {

    /**
     * The defaults give a 0 to 100 slider with step 1.
     */
    private int min = 0;
    private int max = 100;
    private int step = 1;
    private int value = 0;

    public MSmartWXSeekBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeekBar initComponentHostView(Context context) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SliderListener(this));
        return seekBar;
    }

    @WXComponentProp(name = "min")
    public void setMin(int min) {
        this.min = min;
        apply();
    }

    @WXComponentProp(name = "max")
    public void setMax(int max) {
        this.max = max;
        apply();
    }

    @WXComponentProp(name = "step")
    public void setStep(int step) {
        // The step is at least 1, which keeps the divisions in apply and valueOf from dividing by
        // zero.
        this.step = Math.max(1, step);
        apply();
    }

    @WXComponentProp(name = "value")
    public void setValue(int value) {
        this.value = value;
        apply();
    }

    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        getHostView().setEnabled(!disabled);
    }

    /** The bar counts steps from min; the value is clamped into min..max. */
    private void apply() {
        // Example: min 10, max 50, step 15 gives 40 / 15 = 2 steps. If max is below min, the bar
        // gets 0 steps.
        int steps = Math.max(0, (max - min) / step);
        getHostView().setMax(steps);
        int clamped = Math.max(min, Math.min(max, value));
        // With the example above, a value of 45 gives progress 35 / 15 = 2. That is later reported
        // back as 40.
        getHostView().setProgress((clamped - min) / step);
    }

    /**
     * This is the inverse of apply: progress 2 with min 10 and step 15 gives 40.
     */
    int valueOf(int progress) {
        return min + progress * step;
    }

    /** Reports the value the user leaves the slider at. */
    static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        private final MSmartWXSeekBar component;

        SliderListener(MSmartWXSeekBar component) {
            this.component = component;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int value = component.valueOf(seekBar.getProgress());
            // The value is written back so that a later min, max or step update keeps the user's
            // choice instead of the old page value.
            component.value = value;
            Map<String, Object> params = new HashMap<>(2);
            params.put("value", value);
            params.put("timeStamp", System.currentTimeMillis());
            component.fireEvent("change", params);
        }
    }
}
