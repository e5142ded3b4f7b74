/*
 * Shows the native share panel for an H5 share request and reports each click back to H5.
 * handleShare parses the JSON params into ShareInfo and filters the platform and extension names.
 * It copies the title, description, image and link into ShareParams and opens the panel through
 * ShareHelper. Each selection is mapped to a type string and sent by postShare2H5 as a
 * shareItemClick message under the caller's callback id.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.branoro.business.mall.bean.ShareInfo
import com.branoro.business.mall.weex.plugin.MallWebView
import com.branoro.business.mall.weex.plugin.Status
import com.branoro.share.SHARE_MEDIA
import com.branoro.share.ShareHelper
import com.branoro.share.ShareParams
import org.json.JSONObject

object SharePlugin {
    @JvmStatic
    @Throws(Exception::class)
    fun handleShare(params: JSONObject?, activity: Activity, webView: MallWebView, callbackId: String) {
        // Null params return silently, and H5 gets no callback.
        if (null == params)
            return
        val shareInfo = GsonUtils.fromJson(params.toString(), ShareInfo::class.java)
        //分享的平台
        val types = shareInfo.types
        // Missing or empty types offer all four platforms. Otherwise unknown names are dropped,
        // and the order is always wx, wxTimeline, qq, qzone, whatever the input order.
        val sharePlatforms = ArrayList<String>()
        if (types.isNullOrEmpty()) {
            sharePlatforms.add("wx")
            sharePlatforms.add("wxTimeline")
            sharePlatforms.add("qq")
            sharePlatforms.add("qzone")
        } else {
            if (types.contains("wx")) sharePlatforms.add("wx")
            if (types.contains("wxTimeline")) sharePlatforms.add("wxTimeline")
            if (types.contains("qq")) sharePlatforms.add("qq")
            if (types.contains("qzone")) sharePlatforms.add("qzone")
        }

        //扩展功能的类别
        val list = shareInfo.extendList
        val extendList = ArrayList<String>()
        // Extensions have no default, so an empty or missing list shows none. Only refresh, copy
        // and openBrowser get through, in that fixed order.
        if (!list.isNullOrEmpty()) {
            if (list.contains("refresh")) extendList.add("refresh")
            if (list.contains("copy")) extendList.add("copy")
            if (list.contains("openBrowser")) extendList.add("openBrowser")
        }
        val shareParams = ShareParams()
        shareParams.content = shareInfo.desc
        shareParams.imageUrl = shareInfo.imgUrl
        shareParams.url = shareInfo.link
        shareParams.title = shareInfo.title

        val shareHelper = ShareHelper.newInstance(activity, sharePlatforms, true)
        // A null shareBean is skipped without any reply to H5.
        shareHelper.setSelectTypeListener { shareBean ->
            shareBean?.let {
                // Platform media are checked first, and any other media falls back to the event
                // id. For example, eventId 3 reports "copy", and an id not listed here reports
                // "unknown".
                val currentClick = when (shareBean.shareMedia) {
                    SHARE_MEDIA.WEIXIN -> "wx"
                    SHARE_MEDIA.WEIXIN_CIRCLE -> "wxTimeline"
                    SHARE_MEDIA.QQ -> "qq"
                    SHARE_MEDIA.QZONE -> "qzone"
                    else -> when (shareBean.eventId) {
                        2 -> "refresh"
                        3 -> "copy"
                        4 -> "openBrowser"
                        6 -> "cancel"
                        else -> "unknown"
                    }
                }
                postShare2H5(currentClick, callbackId, webView)
            }
        }
        shareHelper.showShareView(shareParams, extendList)
    }

    /**
     * 调用H5的JS
     * @param currentClick 类型
     * @param callbackId 回调ID
     * @param webView WebView
     */
    private fun postShare2H5(currentClick: String, callbackId: String, webView: MallWebView){
        //messageType:shareItemClick,
        // messageBody:{
        //     type:'wx',
        // }
        val jsonObject = JSONObject()
        jsonObject.put("messageType", "shareItemClick")
        val body = JSONObject()
        body.put("type", currentClick)
        jsonObject.put("messageBody", body)
        // Every click, cancel included, is sent with Status.OK. H5 tells them apart only by
        // messageBody.type.
        webView.postCallbackToH5(Status.OK, callbackId, jsonObject)
    }
}
