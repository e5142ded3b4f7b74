/*
 * Starts a UnionPay payment from an order serial number and reports the outcome through a
 * PayResultCallback. The one shared instance from getInstance keeps the callback given to pay, and
 * executeResult later turns a result string into a JSON message for that callback. A newer pay
 * call therefore sends any pending result to the newer callback.
 */
package com.renvavex.pay.uppay

import android.content.Context
import com.renvavex.pay.PayResultCallback
import com.renvavex.pay.constant.Constants
import com.unionpay.UPPayAssistEx
import org.json.JSONObject

/**
 * 银联支付助手类
 */
class UnionPayHelper private constructor() {
    private var payResultCallback: PayResultCallback? = null

    fun pay(context: Context, param: JSONObject, payResultCallback: PayResultCallback) {
        // optString gives an empty string when "tn" is absent, so the empty check below also
        // covers a missing key.
        val payInfo = param.optString("tn")
        this.payResultCallback = payResultCallback
        if (payInfo.isNullOrEmpty()) {
            // This early failure passes a plain text message, not the JSON built by
            // buildResultMsg.
            this.payResultCallback?.onPayResult("pay_info为空")
            return
        }
        // 此方法用于调起银联统一支付页面。 @params - context activity 实例
        // @params - tn: 后台返回的订单流水号
        // serverMode 服务器环境  01(测试) 00(生产)
        UPPayAssistEx.startPay(
            context, null, null,
            payInfo, if ("PROD" == "PROD") "00" else "01"
        )
    }

    /**
     * 执行接口回调
     */
    fun executeResult(payResult: String?) {
        // Matching ignores case, so "SUCCESS" counts as success; null or any other string falls to
        // the unknown code.
        val result = payResult?.lowercase()
        when (result) {
            "success" -> {
                payResultCallback?.onPayResult(buildResultMsg(Constants.UnionPayCode.CODE_RESULT_SUCCESS))
            }
            "cancel" -> {
                payResultCallback?.onPayResult(buildResultMsg(Constants.UnionPayCode.CODE_RESULT_CANCEL))
            }
            "fail" -> {
                payResultCallback?.onPayResult(buildResultMsg(Constants.UnionPayCode.CODE_RESULT_FAIL))
            }
            else -> payResultCallback?.onPayResult(buildResultMsg(Constants.UnionPayCode.CODE_RESULT_UNKNOWN))
        }
    }

    private fun buildResultMsg(errCode: Int, errStr: String = ""): String {
        val jsonObject = JSONObject()
        jsonObject.put("errCode", errCode)
        jsonObject.put("errStr", errStr)
        return jsonObject.toString()
    }

    companion object {
        @Volatile
        private var instance: UnionPayHelper? = null

        @JvmStatic
        fun getInstance(): UnionPayHelper {
            return instance ?: synchronized(this) {
                instance ?: UnionPayHelper().also { instance = it }
            }
        }
    }
}
