package com.branoro.service.weex.component.indicatorseekbar;

/***
 * A interface representing a selected part of seek-bar area.
 * Offer these types: Continuous without texts, Continuous with two texts, Discrete ticks without texts,
 * Discrete ticks with texts, Discrete ticks with over ends texts
 */

public interface IndicatorSeekBarType {
    /**
     * Plain int codes 0 to 4; callers compare by value, so each constant must stay distinct.
     */
    int CONTINUOUS = 0;

    int CONTINUOUS_TEXTS_ENDS = 1;

    int DISCRETE_TICKS = 2;

    int DISCRETE_TICKS_TEXTS = 3;

    int DISCRETE_TICKS_TEXTS_ENDS = 4;

}
