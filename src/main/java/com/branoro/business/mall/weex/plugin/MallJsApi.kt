/*
 * Exposes one JavascriptInterface method that hands each page call and its callback id unchanged
 * to MidwayActionExecutor.
 */
package com.branoro.business.mall.weex.plugin

import android.webkit.JavascriptInterface

class MallJsApi constructor(private val actionExecutor: MidwayActionExecutor) {
    @JavascriptInterface
    fun execute(dataJson: String, callbackId: String) {
        actionExecutor.execute(dataJson, callbackId)
    }
}
