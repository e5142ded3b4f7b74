/*
 * Computes an MD5, SHA-1 or HMAC-SHA1 digest string for a Weex JS caller and reports unsupported
 * for decryption. encrypt parses the JSON param, selects the algorithm from its "type" and stores
 * the digest in a local that the success lambda then returns to the script under "data".
 */
package com.branoro.service.weex.common.bridge.impl

import com.blankj.utilcode.util.EncryptUtils
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IEncryptionBridge
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.json.JSONObject
import java.util.Locale

class DefaultEncryptionBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IEncryptionBridge {
    override fun encrypt(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Declared outside both lambdas so the digest computed in the first one can be read by the
        // success lambda.
        var data = ""
        invokeSuccessAndFailure({
            val jsonObject = JSONObject(param)
            val type = jsonObject.getString("type")
            val str = jsonObject.getString("data")
            // The type is lowercased before the enum lookup, so "MD5" maps to md5; a name matching
            // no constant makes valueOf throw IllegalArgumentException.
            data = when (IEncryptionBridge.SupportEncryptionType.valueOf(type.lowercase(Locale.getDefault()))) {
                IEncryptionBridge.SupportEncryptionType.md5 -> EncryptUtils.encryptMD5ToString(str)
                IEncryptionBridge.SupportEncryptionType.sha1 -> EncryptUtils.encryptSHA1ToString(str)
                IEncryptionBridge.SupportEncryptionType.hmac_sha1 -> EncryptUtils.encryptHmacSHA1ToString(str, jsonObject.optString("key"))
            }
        }, callback, callbackFail, {
            val json = createSuccessJson()
            json.putOpt("data", data)
            callback.invoke(json.toString())
        })
    }

    override fun decrypt(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Decryption has no implementation here and always answers through callbackFail.
        invokeUnsupportedError(callbackFail)
    }
}
