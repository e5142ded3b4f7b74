/*
 * Check box that plays the click sound on clicks even when no click listener is set.
 */
package com.branoro.picture.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

public class SuperCheckBox extends CheckBox {
    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // View.performClick plays the sound only when it runs an OnClickListener and returns true,
        // so false means no sound has played yet.
        boolean result=super.performClick();
        if(!result){
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }
}
