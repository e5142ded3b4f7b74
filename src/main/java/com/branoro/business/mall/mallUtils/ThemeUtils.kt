/*
 * Applies a grayscale look to Weex and web pages. When the current time falls inside the config's
 * window, executeConfig copies a ThemeConfig into the shared volatile fields. The judge methods
 * read those fields through isGrayWeexPage or isGrayWebPage and, on a match, desaturate a
 * Fragment's view or an Activity's decor view. Judge calls made before executeConfig see the
 * defaults and change nothing.
 */
package com.branoro.business.mall.mallUtils

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.TimeUtils
import com.branoro.base.log.DOFLogUtil
import java.util.Date

private const val TAG = "ThemeStyleUtil"

private const val GRAY_MODE_NONE = -1
private const val GRAY_MODE_APP = 0
private const val GRAY_MODE_PAGE = 1
private const val DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss"

object ThemeUtils {
    // volatile变量自带有禁止指令重排优化的功能
    @Volatile
    var grayModeEnable = false
    @Volatile
    var webEnable = false
    @Volatile
    var grayModeType = GRAY_MODE_NONE
    /**
     * Weex page names that are matched against URLs; executeConfig replaces the whole list.
     */
    @Volatile
    var grayPages:MutableList<String> = mutableListOf()

    /**
     * 判断weex页面是否灰度
     */
    @JvmStatic
    fun judgeWeexPageTheme(container: Fragment, url:String){
        if(isGrayWeexPage(url)){
            // When the Fragment has no view, nothing happens.
            container.view?.let {
                changeSaturation(it)
            }
        }
    }

    /**
     * 判断h5页面是否灰度
     */
    @JvmStatic
    fun judgeWebPageTheme(container: Fragment){
        if(isGrayWebPage()){
            container.view?.let {
                changeSaturation(it)
            }
        }
    }

    /**
     * 判断weex页面是否灰度
     */
    @JvmStatic
    fun judgeWeexPageTheme(container: Activity, url:String?){
        // A null URL becomes an empty string, so the page turns gray only in app mode, because no
        // page name plus .js can be found in an empty string.
        if(isGrayWeexPage(url ?: "")){
            changeSaturation(container.window.decorView)
        }
    }

    /**
     * 判断h5页面是否灰度
     */
    @JvmStatic
    fun judgeWebPageTheme(container: Activity){
        if(isGrayWebPage()){
            changeSaturation(container.window.decorView)
        }
    }

    fun executeConfig(config:ThemeConfig){
        try {
            if(config.startTime.isNotEmpty() && config.endTime.isNotEmpty()){
                val startDate = TimeUtils.string2Date(config.startTime,DATE_FORMAT_STR)
                val endDate = TimeUtils.string2Date(config.endTime,DATE_FORMAT_STR)
                val nowDate = Date()
                // Both bounds are exclusive, and outside the window no field is written, so
                // earlier values stay.
                if(nowDate.after(startDate) && nowDate.before(endDate)){
                    grayModeEnable = true
                    // The match ignores case: "PAGE" gives GRAY_MODE_PAGE and "app" gives
                    // GRAY_MODE_APP. Any other value leaves gray mode enabled but matching
                    // nothing.
                    grayModeType = if(config.themeMode.lowercase() == "page"){
                        GRAY_MODE_PAGE
                    }else if(config.themeMode.lowercase() == "app"){
                        GRAY_MODE_APP
                    }else{
                        GRAY_MODE_NONE
                    }
                    grayPages.clear()
                    grayPages.addAll(config.weexPages)
                    // Only the value 1 turns on graying of web pages in page mode.
                    webEnable = config.webGray == 1
                }
            }
        }catch (e:Exception){
            DOFLogUtil.e(TAG,"executeConfig config error:${e.localizedMessage}")
        }
    }

    /**
     * 判断weex页面是否灰度
     */
    private fun isGrayWeexPage(url:String):Boolean{
        if(grayModeEnable){
            if(grayModeType == GRAY_MODE_APP){
                return true
            }else if(grayModeType == GRAY_MODE_PAGE){
                for(page in grayPages){
                    // This is a substring match: the page "home" matches any URL that contains
                    // "home.js", such as ".../home.js?x=1".
                    if(url.contains("$page.js")){
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 判断h5页面是否灰度
     */
    private fun isGrayWebPage():Boolean{
        if(grayModeEnable){
            if(grayModeType == GRAY_MODE_APP){
                return true
            }else if(grayModeType == GRAY_MODE_PAGE){
                // In page mode, web pages follow the webGray flag, while app mode grays every web
                // page.
                return webEnable
            }
        }
        return false
    }

    private fun changeSaturation(view: View){
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        // Saturation 0 turns colors gray, and drawing the view through a hardware layer with this
        // paint applies the filter to the whole view tree.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)

    }
}
