/*
 * Bridges an H5 scan request to the native code scanner. go2Scan stores the callback id and starts
 * the scanner at once if camera permission is held. Otherwise it shows an explanation dialog first
 * and then requests the permission. The host activity must pass its activity result to
 * postScanResult, which sends the scanned text back under the stored id. Denial or cancelling the
 * dialog reports Status.Error to the same id.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.branoro.business.mall.weex.plugin.MallWebView
import com.branoro.business.mall.weex.plugin.Status
import com.branoro.service.weex.common.qr.MulCodeScanActivity
import com.taldaren.common.utils.permission.PermissionExplanation
import org.json.JSONObject

/**
 * Request code passed to startActivityForResult when launching the scanner screen.
 */
const val REQUEST_CODE_SCAN = 220

/**
 * 扫码
 * @param context
 * @param webView
 */
class ScanCodePlugin(val context: Activity, val webView: MallWebView) {

    /**
     * Only the latest id is kept. A second go2Scan before a result arrives sends that result to
     * the newer callback.
     */
    private var callbackId = ""
    /**
     * 申请相机权限后跳转到扫码页，权限被拒绝时回调H5
     */
    fun go2Scan(callbackId: String){
        this.callbackId = callbackId
        val permissions = arrayOf(android.Manifest.permission.CAMERA)
        if (PermissionUtils.isGranted(*permissions)) {
            goScan()
            return
        }
        PermissionExplanation(context, listOf(*permissions), object : PermissionExplanation.DialogCallback {
            override fun onConfirm(list: List<String>) {
                PermissionUtils.permission(*permissions)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                goScan()
                            }
                            override fun onDenied() {
                                webView.postCallbackToH5(Status.Error, callbackId)
                            }
                        })
                        .request()
            }

            override fun onCancel() {
                webView.postCallbackToH5(Status.Error, callbackId)
            }
        }).show()
    }
    /**
     * 跳转到扫码页
     */
    internal fun goScan(){
        val intent = Intent(context, MulCodeScanActivity::class.java)
        context.startActivityForResult(intent, REQUEST_CODE_SCAN)
    }

    /**
     * 给H5返回扫码结果
     */
    fun postScanResult(resultCode: Int, data: Intent?) {
        // A cancelled scan or null data sends nothing, so the H5 callback is never answered.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is missing, scanResult is null, and JSONObject.put with null removes
            // the key. The reply then carries no result field.
            val scanResult = data.getStringExtra("ScanResult")//ScanResult

            val jsonObject = JSONObject()
            jsonObject.put("result", scanResult)
            webView.postCallbackToH5(Status.OK, callbackId, jsonObject)
        }
    }
}
