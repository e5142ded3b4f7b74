package com.branoro.base.ui.view.pickerview.listener;

import android.view.View;

/**
 * Gets a picker's custom layout once it is inflated, to wire up its own views.
 */
public interface CustomListener {
    void customLayout(View v);
}
