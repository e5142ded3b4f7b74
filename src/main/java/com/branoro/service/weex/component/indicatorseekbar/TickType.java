package com.branoro.service.weex.component.indicatorseekbar;

/***
 * A interface with some base parts of signal.
 * Offer these types: REC(square or rounded corners), Oval(circle)
 */

public interface TickType {
    /**
     * NONE is 0, the default of any Java int field.
     */
    int NONE = 0;

    int REC = 1;

    int OVAL = 2;
}
