/*
 * An X-axis renderer that adds no drawing of its own. Its constructor passes the view port, axis
 * and transformer to XAxisRenderer, so all axis rendering is inherited.
 */
package com.branoro.service.weex.charting.customer.renderer;

import com.branoro.service.weex.charting.components.XAxis;
import com.branoro.service.weex.charting.renderer.XAxisRenderer;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class CustomBarXAxisRenderer extends XAxisRenderer {

    private final String TAG = getClass().getSimpleName();
    public CustomBarXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

}
