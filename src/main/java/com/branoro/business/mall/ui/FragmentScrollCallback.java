/*
 * Callback receiving the accumulated vertical scroll offset through onScrolled.
 */
package com.branoro.business.mall.ui;

public interface FragmentScrollCallback {
    public void onScrolled(int totalScrollY);
}
