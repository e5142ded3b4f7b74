/*
 * Lets Weex JavaScript scan for Wi-Fi networks, read the current connection and join a network,
 * answering through a success and a failure JSCallback with JSON strings. Each method calls
 * requestPermission for location with two lambdas: the first reports a permission error to
 * callbackFail, and the trailing one does the work. Success replies start from createSuccessJson
 * and add a payload key: "wifiList" for the scan and "data" for the connection. Scanning is
 * asynchronous: a broadcast receiver is registered before startScan and handles the results when
 * they arrive.
 */
package com.branoro.service.weex.common.bridge.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.blankj.utilcode.constant.PermissionConstants
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IWifiBridge
import com.branoro.service.weex.common.util.Constant
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener
import org.json.JSONArray
import org.json.JSONObject

class DefaultWifiBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IWifiBridge {
    override fun getWifiList(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // The application context is used, so the WifiManager is not tied to the Weex page's own
        // context.
        val manager = wxsdkInstance.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager


        // The receiver's parse step fills this array, and successAction then reads it.
        val array = JSONArray()

        val wifiScanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                invokeSuccessAndFailure({
                    val scanResults = manager.scanResults
                    // Null and empty results throw the same exception inside the block passed to
                    // invokeSuccessAndFailure, which also receives callbackFail.
                    if (scanResults == null) {
                        throw UnsupportedOperationException()
                    } else if (scanResults.isEmpty()) {
                        throw UnsupportedOperationException()
                    } else {
                        // Each scan result becomes one object with "ssid", "bssid" and
                        // "capabilities" keys, so three networks give three entries.
                        scanResults.forEach {
                            JSONObject().apply {
                                putOpt("ssid", it.SSID)
                                putOpt("bssid", it.BSSID)
                                putOpt("capabilities", it.capabilities)
                            }.also { result ->
                                array.put(result)
                            }
                        }
                    }
                }, successCallback = callback, failureCallback = callbackFail, successAction = {
                    createSuccessJson().apply {
                        putOpt("wifiList", array)
                    }.toString().also { json ->
                        println(json)
                        callback.invoke(json)
                    }
                })
                // The receiver unregisters itself after its first broadcast, so each call handles
                // at most one set of scan results.
                wxsdkInstance.context.unregisterReceiver(this)
            }
        }
        requestPermission(arrayOf(PermissionConstants.LOCATION), {
            invokePermissionError(callbackFail)
        }) {
            IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            }.also {
                // Registration comes before startScan so that a results broadcast sent soon after
                // the scan starts is still received.
                wxsdkInstance.context.registerReceiver(wifiScanReceiver, it)
            }
            // When startScan returns false, the failure callback gets a permission error and the
            // receiver is removed, because it should not stay registered.
            if (!manager.startScan()) {
                invokePermissionError(callbackFail)
                wxsdkInstance.context.unregisterReceiver(wifiScanReceiver)
            }
        }


    }

    override fun getWifiInfo(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // This object is filled inside the first block and read later in successAction, where it
        // is nested under "data".
        var info = JSONObject()
        requestPermission(arrayOf(PermissionConstants.LOCATION), {
            invokePermissionError(callbackFail)
        }) {
            invokeSuccessAndFailure({
                wxsdkInstance.context.applicationContext.getSystemService(
                    Context.WIFI_SERVICE,
                ).let {
                    (it as WifiManager).connectionInfo
                }.also {

                    // Four fields of the current connection are copied: SSID, BSSID, link speed
                    // and network id.
                    info.putOpt("ssid", it.ssid)
                    info.putOpt("bssid", it.bssid)
                    info.putOpt("linkSpeed", it.linkSpeed)
                    info.putOpt("networkId", it.networkId)
                }
            }, successCallback = callback, failureCallback = callbackFail, successAction = {
                createSuccessJson().apply {
                    putOpt("data", info)
                }.also {
                    callback.invoke(it.toString())
                }
            })
        }


    }

    override fun connectWifi(param: String, callback: JSCallback, callbackFail: JSCallback) {
        requestPermission(arrayOf(PermissionConstants.LOCATION), {
            invokePermissionError(callbackFail)
        }) {
            // runCatching catches only errors thrown while building the request, such as bad JSON
            // or a missing "ssid" from getString. Connection results arrive through the listener.
            runCatching {
                JSONObject(param).let {
                    val ssid = it.getString("ssid")
                    // A missing "password" becomes an empty string through optString.
                    val password = it.optString("password")
                    WifiUtils.withContext(wxsdkInstance.context).connectWith(ssid, password)
                        .onConnectionResult(object : ConnectionSuccessListener {
                            override fun failed(errorCode: ConnectionErrorCode) {
                                // The failure message is the name of the error code that WifiUtils
                                // reports.
                                invokeError(callbackFail, Constant.CODE_COMMON_ERROR, errorCode.name)
                            }

                            override fun success() {
                                invokeSuccess(callback)
                            }
                        }).start()
                }

            }.onFailure {
                // The failure message here is the exception's text. For example, a param of "{}"
                // fails at getString and is reported this way.
                invokeError(callbackFail, Constant.CODE_COMMON_ERROR, it.toString())
            }
        }
    }
}
