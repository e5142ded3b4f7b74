/*
 * Fetches A/B test values from a remote config service and keeps them in two maps: one for the
 * device and one for the logged-in account. Each map is held in memory and saved as JSON in shared
 * preferences. init stores the context and the key map, loads the saved device values and requests
 * the device keys. If a user is logged in, it then does the same for the account keys. EventBus
 * login and logout events reload or clear the account values. Callers read values through
 * getFromMemory or getFromSp, and modifyStatus overwrites a saved value. Context and keyMap stay
 * null until init runs.
 */
package com.branoro.abtest

import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taldaren.base.event.EventCenter
import com.taldaren.base.event.EventCode
import com.branoro.base.common.service.ILogin
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.http.DOFHttp
import com.branoro.base.http.constant.BaseUrl
import com.branoro.base.http.bean.MasRsp
import com.branoro.base.http.func.MasRspFunc
import com.branoro.base.http.io2Main
import com.branoro.base.http.subscribeNullable
import com.branoro.base.http.utils.RequestUtils
import com.branoro.base.log.DOFLogUtil
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.branoro.base.util.mobile.MobileUtil
import com.branoro.service.moa.TrackUtil

import io.reactivex.Observable

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

object ABTestMgr {

    const val TAG = "ABTest"

    /**
     * Created on first use, against the MAS base URL.
     */
    private val api by lazy { DOFHttp.createApi(API::class.java, BaseUrl.MAS) }

    private val loginService by lazy {
        ServiceLoaderHelper.getService(ILogin::class.java)
    }

    private var context: Context? = null

    /**
     * A value of true marks an account-level key and false a device-level key; keys missing from
     * this map are treated as device-level when read.
     */
    private var keyMap: Map<String, Boolean>? = null

    private var deviceAB: Map<String, Any>? = null

    /**
     * Mutable so that logout can empty it in place.
     */
    private var accountAB: MutableMap<String, Any>? = null

    const val AB_TEST_KEY = "newABTest"

    const val AB_TEST_URL = "proxy?alias=/gray/v2/infra/configs"

    /**
     * Runs on first access to the object, so the login events registered here only arrive once
     * something has touched ABTestMgr.
     */
    init {
        EventBus.getDefault().register(this)
    }


    fun init(context: Context, keyMap: Map<String, Boolean>) {
        this.context = context
        this.keyMap = keyMap
        initDeviceAB(context)
        // For example, a key map of {"A" to false, "B" to true} requests "A" here and "B" in the
        // account step.
        getDeviceRemoteConfig(context, keyMap.filterValues { !it }.keys)
        //未登录不拉取申请账号级AB测
        loginService?.let {
            if (it.isLogin()) {
                initAccountAB(context)
                getAccountRemoteConfig(context, keyMap.filterValues { it }.keys)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(eventCenter: EventCenter<*>?) {
        when (eventCenter?.eventCode) {
            //监听到用户登录成功
            EventCode.USER_LOGIN_SUCCESS -> {
                context?.let {
                    initAccountAB(it)
                    getAccountRemoteConfig(it,
                        keyMap?.filterValues { b -> b }?.keys ?: emptySet())
                }
            }
            //监听到用户退出登录
            EventCode.USER_LOGOUT_SUCCESS -> {
                // Only the in-memory map is emptied; the JSON saved under the user-prefixed key
                // remains and is read again on that user's next login.
                accountAB?.clear()
            }
        }
    }

    private fun getDeviceRemoteConfig(context: Context, keys: Set<String>) {
        if (keys.isEmpty()) return
        //过滤重复设备级AB测
        val list = ArrayList<String>()
        keys.forEach {
            // A key is skipped only if it starts with "ABT" and is already cached. Other keys
            // always count, so an "ABT_x" key already cached plus a "feat" key gives a list of
            // ["feat"].
            if (!it.startsWith("ABT") || deviceAB?.containsKey(it) != true) {
                list.add(it)
            }
        }
        //不存在设备级AB测配置
        if (list.isNotEmpty()) {
            // The list only decides whether to send a request; the body still carries every key.
            // With only an already-cached "ABT_x" key, the list is empty and nothing is sent.
            val body = RequestUtils.createBody(
                ConfigReq(keys.toList(), MobileUtil.getDeviceId(context)))
            api.getConfigs(AB_TEST_URL, body).io2Main().map(MasRspFunc())
                .subscribeNullable(
                    {
                        it?.let {
                            saveToDeviceAB(context, it)
                        }
                    },
                    { }
                )
        }
    }

    //设备级AB测固化
    private fun initDeviceAB(context: Context) {
        val spStr = SharedPreferencesUtils.getParam(context, AB_TEST_KEY, "{}") as String
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // With the "{}" default this yields an empty map. Gson returns numbers in an Any map as
        // Double.
        deviceAB = Gson().fromJson(spStr, type)
    }

    private fun saveToDeviceAB(context: Context, map: Map<String, Any>) {
        // Only the stored JSON is replaced; deviceAB keeps the values loaded earlier until
        // initDeviceAB runs again.
        SharedPreferencesUtils.setParam(context, AB_TEST_KEY, Gson().toJson(map))
        trackRemoteResult(map)
    }

    private fun getAccountRemoteConfig(context: Context, keys: Set<String>) {
        if (keys.isEmpty()) return
        //过滤重复账号级AB测
        val list = ArrayList<String>()
        keys.forEach {
            if (!it.startsWith("ABT") || accountAB?.containsKey(it) != true) {
                list.add(it)
            }
        }
        //不存在账号级AB测配置
        if (list.isNotEmpty()) {
            //获取用户信息
            val userInfo = loginService.dataUser
            if (userInfo == null) {
                DOFLogUtil.d(TAG, "user info is null")
                return
            }
            val body = RequestUtils.createBody(
                ConfigReq(keys.toList(),
                    MobileUtil.getDeviceId(context),
                    userInfo.mMobile,
                    userInfo.mIotUserId))
            // The "/isLogin" suffix selects the account variant of the same config endpoint, and
            // the body adds the mobile number and user id.
            api.getConfigs(AB_TEST_URL + "/isLogin",
                body)
                .io2Main().map(MasRspFunc())
                .subscribeNullable(
                    {
                        it?.let {
                            saveToAccountAB(context, it)
                        }
                    },
                    { }
                )
        }
    }

    //用户级AB测固化
    private fun initAccountAB(context: Context) {
        // Prefixing with the user id gives each account its own stored entry.
        val spStr =
            SharedPreferencesUtils.getParam(context,
                loginService.userId + "_" + AB_TEST_KEY,
                "{}") as String
        val type = object : TypeToken<Map<String, Any>>() {}.type
        accountAB = Gson().fromJson(spStr, type)
    }

    private fun saveToAccountAB(context: Context, map: Map<String, Any>) {
        SharedPreferencesUtils.setParam(context,
            loginService.userId + "_" + AB_TEST_KEY,
            Gson().toJson(map))
        trackRemoteResult(map)
    }

    private fun trackRemoteResult(map: Map<String, Any>) {
        map.forEach {
            // Sends one event per entry, with the result formed as key_value, for example
            // "ABT_x_true".
            TrackUtil.builder()
                .actionType("startup_gray")
                .pageName("appFinishLaunchPage")
                .subAction("startup_gray")
                .actionResult(it.key + "_" + it.value)
                .track()
        }
    }

    //状态切换
    fun modifyStatus(key: String, result: Boolean) {
        // The account store takes priority when logged in and the key is cached there. Otherwise
        // the device store is used, and a key cached in neither map changes nothing. Only the
        // preference JSON is rewritten; the in-memory maps are not updated.
        if (loginService.isLogin() && accountAB?.containsKey(key) == true) {
            val spStr =
                SharedPreferencesUtils.getParam(context,
                    loginService.userId + "_" + AB_TEST_KEY,
                    "{}") as String
            val type = object : TypeToken<MutableMap<String, Any>>() {}.type
            val map: MutableMap<String, Any> = Gson().fromJson(spStr, type)
            map[key] = result
            SharedPreferencesUtils.setParam(context,
                loginService.userId + "_" + AB_TEST_KEY,
                Gson().toJson(map))
        } else if (deviceAB?.containsKey(key) == true) {
            val spStr = SharedPreferencesUtils.getParam(context, AB_TEST_KEY, "{}") as String
            val type = object : TypeToken<MutableMap<String, Any>>() {}.type
            val map: MutableMap<String, Any> = Gson().fromJson(spStr, type)
            map[key] = result
            SharedPreferencesUtils.setParam(context, AB_TEST_KEY, Gson().toJson(map))
        }
    }

    //获取灰度状态
    fun getFromMemory(key: String): Any? {
        // Account-level keys return null when logged out, even if values are still stored.
        if (keyMap?.get(key) == true) {
            if (!loginService.isLogin()) {
                return null
            }
            //内存中无账号级配置时从本地重新加载
            if (accountAB.isNullOrEmpty()) {
                // Covers the case where logout cleared the map, or init ran before login.
                context?.let { initAccountAB(it) }
            }
            return accountAB?.get(key)
        }
        if (deviceAB.isNullOrEmpty()) {
            context?.let { initDeviceAB(it) }
        }
        // Values come from memory, so results saved by a later fetch or by modifyStatus appear
        // only after the map is reloaded.
        return deviceAB?.get(key)
    }

    fun getFromSp(key: String): Any? {
        return context?.let {
            // Chooses the store with the same keyMap rule as getFromMemory, but without checking
            // login.
            val spKey = if (keyMap?.get(key) == true) {
                loginService.userId + "_" + AB_TEST_KEY
            } else {
                AB_TEST_KEY
            }
            val spStr = SharedPreferencesUtils.getParam(it, spKey, "{}") as String
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // Parses the stored JSON on every call, so it reflects the latest saves. It returns
            // null when init has not set a context.
            Gson().fromJson<Map<String, Any>>(spStr, type)[key]
        }
    }

    interface API {

        @POST
        fun getConfigs(
            @Url apiAddress: String,
            @Body requestBody: RequestBody,
        ): Observable<MasRsp<Map<String, Any>>>

    }

    /**
     * Device requests leave account and userId null. The OS name, SDK level and app version are
     * filled in when the request is built.
     */
    data class ConfigReq(
        val keys: List<String>,
        val imei: String,
        val account: String? = null,
        val userId: String? = null,
        val os: String = "Android",
        val osVersion: Int = DeviceUtils.getSDKVersionCode(),
        val appVersion: String = AppUtils.getAppVersionName(),
    )

}
