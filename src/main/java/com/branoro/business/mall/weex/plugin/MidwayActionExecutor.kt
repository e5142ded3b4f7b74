/*
 * Dispatches page requests by name to JSAction methods through reflection and sends outcomes back
 * through ResultExecutor. execute parses {"name", "params"}, looks up a JSAction method taking
 * (JSONObject, String), requires @H5Fun as its first annotation, then invokes it on the UI thread,
 * mapping lookup and invocation failures to Status codes. Each handler either answers at once
 * through resultExecutor, passes the request to the host's activityAction lambda with an ACTION_*
 * code, or calls a plugin whose callbacks answer later with the same callbackId. Location updates
 * are tracked in LocationPlugin.locationCallback, which getLocation, stopUpdateLocation and
 * stopAction clear.
 */
package com.branoro.business.mall.weex.plugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.branoro.base.log.DOFLogUtil
import com.branoro.base.ui.toast.MToast
import com.branoro.business.mall.weex.PhotoDisplayActivity
import com.branoro.business.mall.weex.plugin.biz.ImageEncodePlugin
import com.branoro.business.mall.weex.plugin.biz.LocationPlugin
import com.branoro.business.mall.weex.plugin.biz.RequestPlugin
import com.branoro.business.mall.weex.plugin.biz.RouterPlugin
import com.branoro.service.location.LocationHelper
import com.branoro.service.weex.common.util.PermissionRecordUtils
import com.taldaren.common.utils.permission.PermissionExplanation
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * 注入H5相关定义
 */
private const val TAG = "mdMallBridge"

/**
 * Codes passed as the first argument of activityAction so the host can tell which request it is
 * handling; each value is distinct.
 */
const val ACTION_CHECK_JS_API: Int = 1
const val ACTION_SHOW_SHARE_PANEL: Int = 2
const val ACTION_SETUP_MENU: Int = 3
const val ACTION_HIDE_MENU: Int = 4
const val ACTION_CLOSE_WEB_PAGE: Int = 5
const val ACTION_GO_TO_MALL_PAGE: Int = 6
const val ACTION_GO_TO_MALL_PAGE_WITH_URL: Int = 7
const val ACTION_GET_APP_INFO: Int = 8
const val ACTION_GET_LOCATION: Int = 9
const val ACTION_GET_NETWORK_INFO: Int = 10
const val ACTION_SAVE_IMAGE_TO_ALBUM: Int = 11
const val ACTION_MAKING_CALL: Int = 12
const val ACTION_OPEN_NATIVE_SYSTEM_SETTING: Int = 13
const val ACTION_OPEN_BROWSER: Int = 14
const val ACTION_CHECK_ANS_REQUEST_PERMISSION: Int = 15
const val ACTION_PREVIEW_IMAGES: Int = 16
const val ACTION_CHOOSE_PHOTO: Int = 17
const val ACTION_GET_USER_INFO: Int = 18
const val ACTION_TAKE_PHOTO: Int = 19

/**
 * @description: midway 方案的动作执行者
 * 每次实例化都会重新解析H5交互信息
 */
class MidwayActionExecutor(val context: Context, val webView: WebView) {
    /**
     * One ResultExecutor shared by all handlers, bound to the WebView that receives every reply.
     */
    private val resultExecutor = ResultExecutor(webView)
    private val jsAction = JSAction()
    private val supportActionList: ArrayList<String>

    init {
        supportActionList = arrayListOf()
        try {
            // javaClass.methods lists public methods, including inherited ones; only those whose
            // first runtime-visible annotation is H5Fun are recorded.
            jsAction.javaClass.methods.forEach {
                if (it.annotations.isNotEmpty() && it.annotations[0] is H5Fun) {
                    supportActionList.add(it.name)
                }
            }
        } catch (e: Exception) {
            // A failure here leaves the list partly filled, so checkJsApi may report available
            // actions as unsupported.
            DOFLogUtil.e(e.localizedMessage)
        }
    }

    fun execute(dataJson: String, callbackId: String) {
        try {
            val json = JSONObject(dataJson)
            // A missing "name" or malformed text throws JSONException, which becomes JsonError
            // (code 3).
            val action = json.getString("name")
            // Without "params" handlers receive null; most of them then return without replying.
            val args = if (json.has("params")) json.getJSONObject("params") else null
            // The exact parameter types must match; an unknown name or a different signature
            // throws NoSuchMethodException and the page gets InvalidAction (code 2).
            val method = jsAction.javaClass.getDeclaredMethod(action, JSONObject::class.java, String::class.java)
            val annotations = method.annotations
            // Guards against running declared methods that have the right signature but were not
            // marked @H5Fun.
            if (annotations.isEmpty() || annotations[0] !is H5Fun) {
                resultExecutor.executeResult(Status.InvalidAction, callbackId)
                return
            }
            ThreadUtils.runOnUiThread {
                try {
                    // Handlers touch views and start activities, hence the UI thread. invoke wraps
                    // anything a handler throws in InvocationTargetException, so such failures
                    // reach executeException as Status.Error, never JsonError; e.g. showToast
                    // without "info" replies with errcode 1.
                    method.invoke(jsAction, args, callbackId)
                } catch (e: Exception) {
                    executeException(e, callbackId)
                }
            }
        } catch (e: Exception) {
            executeException(e, callbackId)
        }
    }

    private fun executeException(e: Exception, callbackId: String) {
        when (e) {
            is NoSuchMethodException -> resultExecutor.executeResult(Status.InvalidAction, callbackId)
            is JSONException -> resultExecutor.executeResult(Status.JsonError, callbackId)
            else -> resultExecutor.executeResult(Status.Error, callbackId)
        }
    }


    /**
     * 给H5方法的回调数据
     * @param status 成功失败的标识
     * @param callbackId 回调的id
     * @param result 返回给H5的参数
     */
    fun executeResult(status: Status, callbackId: String, result: String = "{}", keepCallback: Boolean = false) {
        // result must be JSON object text because ResultExecutor parses it; keepCallback is passed
        // through to the page call.
        resultExecutor.executeResult(status, callbackId, result, keepCallback)
    }

    /**
     * postMSG 给H5发消息
     * @param status 状态
     * @param data 数据
     */
    fun postMSGToH5(status: Status, data: JSONObject) {
        resultExecutor.postMSG(status, data)
    }

    /**
     * 页面需要处理的交互事件，调用此方法将处理权返还给Activity
     */
    fun setActivityAction(activityAction: (actionType: Int, jsonObject: JSONObject?, callbackId: String) -> Unit) {
        // Replaces any earlier lambda; until one is set, the delegating handlers do nothing and
        // send no reply.
        jsAction.activityAction = activityAction
    }

    fun stopAction() {
        // Stops a running location request and clears the shared callback so the next getLocation
        // starts fresh.
        LocationPlugin.locationCallback?.let {
            LocationHelper.getInstance(context).stopLocation(it)
            LocationPlugin.locationCallback = null
        }
    }

    /**
     * JS交互的方法集合
     */
    inner class JSAction {
        /**
         * Set by the host through setActivityAction; null means requests that need the host are
         * dropped silently.
         */
        var activityAction: ((actionType: Int, jsonObject: JSONObject?, callbackId: String) -> Unit)? = null

        /**
         * 按级别输出H5日志
         */
        @H5Fun
        fun log(params: JSONObject?, callbackId: String) {
            // Levels 1 to 4 map to debug, info, warn and error, and any other number to verbose; a
            // missing level or message logs nothing, and no reply is ever sent.
            params?.let {
                if (!it.has("level") || !it.has("message")) return@let
                val message = it.getString("message")
                when (it.getInt("level")) {
                    1 -> DOFLogUtil.d(TAG, message)
                    2 -> DOFLogUtil.i(TAG, message)
                    3 -> DOFLogUtil.w(TAG, message)
                    4 -> DOFLogUtil.e(TAG, message)
                    else -> DOFLogUtil.v(TAG, message)
                }
            }
        }

        /**
         * 检查合法的api
         */
        @H5Fun
        fun checkJsApi(params: JSONObject?, callbackId: String) {
            // Null params get no reply at all, while params without "apiList" get Error.
            params?.let {
                if (!it.has("apiList")) {
                    resultExecutor.executeResult(Status.Error, callbackId)
                } else {
                    val apiList = it.getJSONArray("apiList")
                    val apiMap = JSONObject()
                    for (i in 0 until apiList.length()) {
                        val api = apiList.get(i) as String
                        // 0: 支持, 1: 不支持
                        if (supportActionList.contains(api)) {
                            // Example: {"apiList":["log","foo"]} replies {"log":0,"foo":1}. A
                            // non-string entry fails the cast and the page gets Error.
                            apiMap.put(api, 0)
                        } else {
                            apiMap.put(api, 1)
                        }
                    }
                    resultExecutor.executeResult(Status.OK, callbackId, apiMap.toString())
                }
            }
        }

        /**
         * 接口功能：展示第三方分享面板
         */
        @H5Fun
        fun showSharePanel(params: JSONObject?, callbackId: String) {
            params?.let {
                // Link, title and desc are all required; if any is missing the page gets no reply.
                if (!it.has("link") || !it.has("title") || !it.has("desc")) {
                    return@let
                }
                activityAction?.let { action ->
                    action(ACTION_SHOW_SHARE_PANEL, params, callbackId)
                }
            }
        }

        /**
         * 接口功能：设置菜单项列表参数
         */
        @H5Fun
        fun setupMenu(params: JSONObject?, callbackId: String) {
            // Forwarded even when params is null, leaving the host to handle that case.
            activityAction?.let { action ->
                action(ACTION_SETUP_MENU, params, callbackId)
            }
        }

        /**
         * 接口功能：隐藏导航栏中的菜单项
         */
        @H5Fun
        fun hideMenu(params: JSONObject?, callbackId: String) {
            activityAction?.let { action ->
                action(ACTION_HIDE_MENU, params, callbackId)
            }
        }

        /**
         * 接口功能：关闭当前web 页面
         */
        @H5Fun
        fun closeWebPage(params: JSONObject?, callbackId: String) {
            activityAction?.let { action ->
                action(ACTION_CLOSE_WEB_PAGE, params, callbackId)
            }
        }

        /**
         * 接口功能：跳转到原生页面&方法
         */
        @H5Fun
        fun goToMallPage(params: JSONObject?, callbackId: String) {
            activityAction?.let { action ->
                action(ACTION_GO_TO_MALL_PAGE, params, callbackId)
            }
        }

        /**
         * 接口功能：跳转到原生继续融合逻辑
         */
        @H5Fun
        fun goToMallPageWithUrl(params: JSONObject?, callbackId: String) {
            params?.let {
                // Without "url", or with a scheme or host other than the pair checked below,
                // nothing happens and no reply is sent.
                if (!it.has("url")) return@let
                val urlString = it.getString("url")
                val uri = Uri.parse(urlString)
                if (uri.scheme != "renvavex-mall" || uri.host != "com.renvavex.mall") return@let
                val url = uri.getQueryParameter("url")
                // Both the "url" and "pageName" query parameters are honoured independently, so
                // one link can open a page for each.
                url?.let { weexUrl ->
                    RouterPlugin.openWeexPage(weexUrl, context)
                }
                uri.getQueryParameter("pageName")?.let { pageName ->
                    RouterPlugin.openNativePage(pageName)
                }
            }
        }

        /**
         * 接口功能：获取应用信息
         */
        @H5Fun
        fun getAppInfo(params: JSONObject?, callbackId: String) {
            val appInfo = JSONObject().apply {
                // appEnv is always "prod", whatever build is running.
                put("appEnv", "PROD".lowercase(Locale.ROOT))
                put("platform", "Android")
                put("appVersion", AppUtils.getAppVersionName())
            }
            resultExecutor.executeResult(Status.OK, callbackId, appInfo.toString())
        }

        /**
         * 接口功能：获取定位
         */
        @H5Fun
        fun getLocation(params: JSONObject?, callbackId: String) {
            // An earlier request is stopped first, so only one location callback is registered at
            // a time.
            LocationPlugin.locationCallback?.let {
                LocationHelper.getInstance(context).stopLocation(it)
                LocationPlugin.locationCallback = null
            }
            params?.let {
                // context must be an Activity; otherwise the cast throws and the page gets Error.
                // A null response is sent as "{}".
                LocationPlugin.requestLocation(params, context as Activity, { response ->
                    resultExecutor.executeResult(Status.OK, callbackId, response ?: "{}")
                }, {
                    resultExecutor.executeResult(Status.Error, callbackId)
                })
            }
        }

        /**
         * 接口功能：停止定位
         */
        @H5Fun
        fun stopUpdateLocation(params: JSONObject?, callbackId: String) {
            // Stops updates without replying to the page.
            LocationPlugin.locationCallback?.let {
                LocationHelper.getInstance(context).stopLocation(it)
                LocationPlugin.locationCallback = null
            }
        }

        /**
         * 接口功能：获取原生网络状态和类型
         */
        @H5Fun
        fun getNetworkInfo(params: JSONObject?, callbackId: String) {
            val json = JSONObject().apply {
                // reachable is 1 when connected, else 0.
                put("reachable", if (NetworkUtils.isConnected()) 1 else 0)
                when (NetworkUtils.getNetworkType()) {
                    // Wi-Fi and Ethernet both report "wifi", every cellular generation from 2G to
                    // 5G reports "4g", and anything else reports "unknown".
                    NetworkUtils.NetworkType.NETWORK_WIFI,
                    NetworkUtils.NetworkType.NETWORK_ETHERNET -> put("type", "wifi")
                    NetworkUtils.NetworkType.NETWORK_5G,
                    NetworkUtils.NetworkType.NETWORK_4G,
                    NetworkUtils.NetworkType.NETWORK_3G,
                    NetworkUtils.NetworkType.NETWORK_2G-> put("type", "4g")
                    else -> put("type", "unknown")
                }
            }
            resultExecutor.executeResult(Status.OK, callbackId, json.toString())
        }

        /**
         * 接口功能：保存图片/视频到本地
         */
        @H5Fun
        fun saveImageToAlbum(params: JSONObject?, callbackId: String) {
            params?.let {
                activityAction?.let { action ->
                    action(ACTION_SAVE_IMAGE_TO_ALBUM, params, callbackId)
                }
            }
        }

        @H5Fun
        fun makingCall(params: JSONObject?, callbackId: String) {
            // Calls without params, or with an empty or missing "tel", are ignored; no reply is
            // sent in any case.
            if (params == null) {
                return
            }
            if (params.has("tel")) {
                val tel = params.getString("tel")
                if (!tel.isNullOrEmpty()) {
                    PhoneUtils.dial(tel)
                }
            }
        }

        /**
         * 打开系统设置
         */
        @H5Fun
        fun openNativeSystemSetting(params: JSONObject?, callbackId: String) {
            // Opens this app's system details screen; params are not read and no reply is sent.
            AppUtils.launchAppDetailsSettings()
        }

        /**
         * 打开系统浏览器
         */
        @H5Fun
        fun openBrowser(params: JSONObject?,callbackId: String) {
            params?.let {
                if (!it.has("url")) return@let
                val uri = Uri.parse(it.getString("url"))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The intent is started only if some app can handle it, so an unhandled URL does
                // nothing; no reply is sent.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        }
        /**
         * 检测并申请权限
         */
        @H5Fun
        fun checkAndRequestPermission(params: JSONObject?, callbackId: String) {
            params?.let {
                if (!it.has("type")) return@let
                var permissionGroup: Array<String> = arrayOf()
                var permissionDesc = ""
                // Matching ignores case; e.g. "camera" selects the CAMERA group, and an unknown
                // type leaves the group empty.
                when (it.getString("type").toUpperCase(Locale.ROOT)) {
                    "LOCATION" -> {
                        permissionGroup = arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        permissionDesc = "位置"
                    }
                    "PHOTO" -> {
                        permissionGroup = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        permissionDesc = "文件"
                    }
                    "CAMERA" -> {
                        permissionGroup = arrayOf<String>(Manifest.permission.CAMERA)
                        permissionDesc = "相机"
                    }
                }
                // Unknown types reply PermissionUnknown (code -1).
                if (permissionGroup.isEmpty()) {
                    resultExecutor.executeResult(Status.PermissionUnknown, callbackId)
                    return
                }
                if (PermissionUtils.isGranted(*permissionGroup)) {
                    resultExecutor.executeResult(Status.PermissionGranted, callbackId)
                } else {
                    // needRequest 0 asks only for the current state: a missing permission replies
                    // PermissionDenied without prompting.
                    if (it.has("needRequest") && it.getInt("needRequest") == 0) {
                        resultExecutor.executeResult(Status.PermissionDenied, callbackId)
                        return
                    }
                    // An explanation dialog comes before the system prompt; denials are recorded
                    // through deniedPermissions, so a later call may skip the dialog and show the
                    // settings toast instead.
                    if (PermissionRecordUtils.canRequestPermissions(*permissionGroup)) {
                        PermissionExplanation(context as Activity, listOf(*permissionGroup), object : PermissionExplanation.DialogCallback {
                            override fun onConfirm(permissionList: List<String>) {
                                PermissionUtils.permission(*permissionGroup).callback(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        resultExecutor.executeResult(Status.PermissionGranted, callbackId)
                                    }

                                    override fun onDenied() {
                                        resultExecutor.executeResult(Status.PermissionDenied, callbackId)
                                        PermissionRecordUtils.deniedPermissions(*permissionGroup)
                                    }
                                }).request()
                            }

                            override fun onCancel() {
                                resultExecutor.executeResult(Status.PermissionDenied, callbackId)
                            }
                        }).show()
                    } else {
                        resultExecutor.executeResult(Status.PermissionDenied, callbackId)
                        ToastUtils.showShort("未授权${permissionDesc}权限，可前往手机系统设置")
                    }
                }
            }
        }

        @H5Fun
        fun showToast(params: JSONObject?, callbackId: String) {
            params?.let {
                // getString throws when "info" is missing, so the page gets Error; on success no
                // reply is sent.
                val info = it.getString("info")
                info?.let{
                    MToast.show(context, info)
                }

            }
        }

        @H5Fun
        fun previewImages(params: JSONObject?, callbackId: String) {
            params?.let {
                val imageList = it.getJSONArray("imageList")
                // The index defaults to 0; "imageList" is required, and without it the page gets
                // Error.
                val index = if (it.has("index")) it.getInt("index") else 0
                imageList?.apply {
                    val imageUrls = arrayListOf<String>()
                    for (i in 0 until length()) {
                        var imageData = get(i).toString()
                        if (imageData.startsWith("//")) {
                            imageData = "http:$imageData"
                        }
                        imageUrls.add(imageData)
                    }
                    PhotoDisplayActivity.startActivity(context, imageUrls, index)
                }
            }
        }

        /**
         * 选择单张图片
         */
        @H5Fun
        fun choosePhoto(params: JSONObject?, callbackId: String) {
            params?.let {
                // params is changed in place before forwarding; it shares ACTION_CHOOSE_PHOTO with
                // chooseMulPhoto, so max=1 and isSingle=true are what mark a single pick.
                it.put("max", 1)
                it.put("isSingle", true)
                activityAction?.let { action ->
                    action(ACTION_CHOOSE_PHOTO, it, callbackId)
                }
            }
        }

        /**
         * 选择多张图片
         */
        @H5Fun
        fun chooseMulPhoto(params: JSONObject?, callbackId: String) {
            params?.let {
                activityAction?.let { action ->
                    action(ACTION_CHOOSE_PHOTO, it, callbackId)
                }
            }
        }

        /**
         * 相机拍照
         */
        @H5Fun
        fun takePhoto(params: JSONObject?, callbackId: String) {
            params?.let {
                activityAction?.let { action ->
                    action(ACTION_TAKE_PHOTO, it, callbackId)
                }
            }

        }

        /**
         * 获取用户信息
         */
        @H5Fun
        fun getUserInfo(params: JSONObject?, callbackId: String){
            // The callback text is parsed as a JSON object; non-JSON text throws inside the
            // callback, after this handler has returned.
            RequestPlugin.getUserInfo({
                val jsonObject=JSONObject(it)
                // Success needs errcode 0; the page then gets the "data" object with the current
                // cookie added.
                if (jsonObject.has("errcode") && jsonObject.getInt("errcode") == 0) {
                    resultExecutor.executeResult(Status.OK, callbackId,
                        jsonObject.getJSONObject("data")
                            .put("cookie",RequestPlugin.getCookie()).toString()
                    )
                } else {
                    val json = JSONObject()
                    json.put(
                        "errmsg",
                        if (jsonObject.has("errmsg")) jsonObject.getString("errmsg").toString() else ""
                    )
                    // Failures reply Error carrying the server's errmsg, or an empty string when
                    // there is none.
                    resultExecutor.executeResult(Status.Error, callbackId, json.toString())
                }
            },{
                val json = JSONObject()
                json.put("errmsg", it)
                // Request failures put the plugin's message under errmsg.
                resultExecutor.executeResult(Status.Error, callbackId, json.toString())
            })
        }

        /**
         * 获取本地图片数据
         */
        @H5Fun
        fun getLocalImgData(params: JSONObject?, callbackId: String) {
            params?.let {
                // A missing filePath is passed as an empty string; context must be an Activity for
                // the cast to succeed.
                ImageEncodePlugin.getImageBase64ByPath(context as Activity, it.optString("filePath", ""), { response ->
                    resultExecutor.executeResult(Status.OK, callbackId, response ?: "{}")
                }, { message ->
                    val json = JSONObject()
                    // The failure message is returned under "src", not "errmsg".
                    json.put("src", message)
                    resultExecutor.executeResult(Status.Error, callbackId, json.toString())
                })
            }
        }
    }
}
