/*
 * Routes mall URLs and page names coming from the web layer to native screens. The public
 * openWeexPage switches to a mall tab when the URL starts with the home, wisdom-choose or me page
 * URL. Any other URL goes to the private overload, which makes relative URLs absolute and starts
 * either the login-style or the regular Weex activity. openNativePage maps tab names onto the main
 * route.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.business.mall.mallUtils.MallData
import com.branoro.business.mall.navigator.Navigator
import com.branoro.business.mall.weex.MallWeexActivity
import com.branoro.business.mall.weex.MallWeexLoginActivity

object RouterPlugin {

    fun openWeexPage(url : String, context : Context) {
        // Prefixes are tested in order, so the first match wins. The flags are plain substring
        // checks: "a.html?isTranslucent=1" opens translucent, and "new_page_style=modal" picks the
        // login-style activity.
        when  {
            //跳转到商城首页
            url.startsWith(MallData.HOME_PAGE_URL) -> Navigator.openMallTabPage("tabHome")
            //跳转到智选商品列表
            url.startsWith(MallData.WISDOM_CHOOSE_URL) -> Navigator.openMallTabPage("tabWisdom")
            //跳转到个人中心
            url.startsWith(MallData.ME_PAGE_URL) -> Navigator.openMallTabPage("tabMe")
            else -> openWeexPage(context, url,
                    !TextUtils.isEmpty(url) && url.contains("isTranslucent=1"),
                    !TextUtils.isEmpty(url) && url.contains("new_page_style=modal"))
        }
    }


    /**
     * <p>打开Weex活动页面
     * @param url 活动URL地址
     */
    private fun openWeexPage(context : Context, url: String?, isTranslucent : Boolean, isLoginIndex : Boolean) {
        // This is cleared before the empty check, so even an empty URL resets the stored current
        // H5 URL.
        Navigator.currOpenPageH5Url = ""
        if (TextUtils.isEmpty(url)) {
            return
        }

        // Any scheme other than http or https, including none, counts as relative. For example,
        // "goods/1" has a null scheme and becomes MallData.BASE_URL + "goods/1".
        val urlFinal = if (Uri.parse(url).scheme != "http" && Uri.parse(url).scheme != "https") {
            MallData.BASE_URL + url
        } else {
            url
        }

        // The comparison runs after prefixing, so a relative path that resolves to the index URL
        // opens the mall tab instead of a new Weex activity.
        if (MallData.MALL_WEEX_INDEX_URL == urlFinal){
            Navigator.openMallTabPage()
            return
        }
        //Native页面登录弹窗的的形式打开Weex页面
        if (isLoginIndex) {
            MallWeexLoginActivity.startPageActivity(context, urlFinal, isTranslucent)
        } else {
            MallWeexActivity.startPageActivity(context,urlFinal, isTranslucent)
        }
    }


    /**
     * 打开Native页面
     */
    fun openNativePage(pageName : String) {
        val bundle = Bundle()
        // Only the three known names map to a tab. Any other name gives null, and nothing is
        // opened.
        val selectTabName : String? = when (pageName) {
            "tab_home" -> "tabHome"
            "tab_wisdom" -> "tabWisdom"
            else -> if (pageName == "tab_me") "tabMe" else null
        }
        if (selectTabName != null) {
            bundle.putString("selectTabName", selectTabName)
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP brings an existing
            // main screen forward instead of stacking another one.
            DOFRouter.create("/common/main")
                    .withBundle("bundle", bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigate()
        }
    }

}
