/*
 * Always reports day mode; the context argument is never read.
 */
package com.branoro.base.ui.utils

import android.content.Context

object UIHelper {
    @JvmStatic
    fun isNightMode(context: Context): Boolean {
        return false
    }
}
