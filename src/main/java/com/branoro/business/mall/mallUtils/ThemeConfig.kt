/*
 * Grayscale theme settings: a time window, a mode that defaults to page, a web flag and Weex page
 * names.
 */
package com.branoro.business.mall.mallUtils

data class ThemeConfig(
    val endTime: String = "",
    val startTime:String="",
    val themeMode:String="page",
    val webGray:Int=0,
    val weexPages:MutableList<String> = mutableListOf()
)
