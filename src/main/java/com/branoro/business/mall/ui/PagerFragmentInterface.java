/*
 * Contract for pager fragments: they store their page index and react when a page is selected.
 */
package com.branoro.business.mall.ui;

public interface PagerFragmentInterface {
    int getPosition();//fragment需要知道自己所在 viewpage 的索引
    void setPosition(int position);
    void onPagerSelect(int position);
}
