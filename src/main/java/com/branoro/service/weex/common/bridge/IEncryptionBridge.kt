package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Digests of page data: {"type": one of SupportEncryptionType, "data": text, "key": for hmac}.
 */
interface IEncryptionBridge {

    /** The digest types encrypt accepts, named as the page names them. */
    enum class SupportEncryptionType {
        md5, sha1, hmac_sha1
    }

    @JSMethod
    fun encrypt(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun decrypt(param: String, callback: JSCallback, callbackFail: JSCallback)
}
