/*
 * Obtains the device location after making sure fine and coarse location permissions are granted,
 * and returns it to the caller as a JSON string. requestLocation handles the explanation dialog
 * and the system request, calling onError if the user cancels or denies. executeRequest builds the
 * location callback and starts LocationHelper with it. The callback is stored in the shared
 * locationCallback field, so each new request replaces the one from the previous request.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.Manifest
import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.PermissionUtils
import com.branoro.service.location.LocationHelper
import com.branoro.service.location.LocationInfo
import com.branoro.service.location.LocationInfoCallback
import com.taldaren.common.utils.permission.PermissionExplanation

import org.json.JSONObject

object LocationPlugin {

    /**
     * Holds only the most recent location callback; every executeRequest call overwrites it.
     */
    var locationCallback: LocationInfoCallback? = null

    fun requestLocation(params: JSONObject, context: Activity,
                        onResult: (String?) -> Unit,
                        onError: () -> Unit) {
        val permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        if (PermissionUtils.isGranted(*permission)) {
            executeRequest(context, params, onResult)
        } else {
            PermissionExplanation(context, listOf(*permission),
                    object : PermissionExplanation.DialogCallback {
                        override fun onConfirm(list: List<String>) {
                            PermissionUtils.permission(*permission)
                                    .callback(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            executeRequest(context, params, onResult)
                                        }

                                        override fun onDenied() {
                                            onError()
                                        }
                                    }).request()
                        }

                        override fun onCancel() {
                            onError()
                        }
                    }
            ).show()
        }
    }

    fun executeRequest(context: Context, params: JSONObject, onResult: (String?) -> Unit) {
        // A missing key falls back to "0".
        val alwaysAuthorization = if (params.has("alwaysAuthorization")) params.getString("alwaysAuthorization") else "0" //0后台定位权限 1-前台定位
        // Each location fix becomes a JSON object with status 0, the province, city, district,
        // area code and coordinates, and is handed to onResult as a string.
        val callback = LocationInfoCallback { t: LocationInfo ->
            val locationInfo = JSONObject()
            locationInfo.put("status", 0)
            locationInfo.put("province", t.provinceName)
            locationInfo.put("city", t.cityName)
            locationInfo.put("district", t.district)
            locationInfo.put("cityCode", t.adCode)
            locationInfo.put("longitude", t.longitude)
            locationInfo.put("latitude", t.latitude)
            onResult(locationInfo.toString())
        }
        locationCallback = callback
        // The boolean argument is true only when alwaysAuthorization equals the string "0"; "1" or
        // any other value passes false.
        locationCallback?.let { LocationHelper.getInstance(context).startLocation(3, "0" == alwaysAuthorization, it) }
    }

}
