package com.branoro.base.ui.view.pickerview.listener;

/**
 * Told the position a wheel settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
