package com.branoro.service.weex.component.indicatorseekbar;

/***
 * A interface with a base Indicator style.
 * Offer these types: a square corner or rounded corner rectangle, or a custom indicator.
 */

public interface IndicatorType {
    /**
     * Plain int codes 0 to 2; callers compare by value, so keep them distinct.
     */
    int SQUARE_CORNERS = 0;

    int ROUNDED_CORNERS = 1;

    int CUSTOM = 2;
}
