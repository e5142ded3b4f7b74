package com.branoro.base.ui.dialog;

import android.content.Context;
import android.view.View;

import com.branoro.base.ui.R;

/**
 * The thin divider drawn between the extra buttons of a MideaDialog.
 */
public class NavBarBackgroundView extends View {

    public NavBarBackgroundView(Context context) {
        super(context);
        setBackgroundResource(R.color.base_ui_divider);
    }
}
