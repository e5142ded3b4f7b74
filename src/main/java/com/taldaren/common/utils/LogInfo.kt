/*
 * Builds a log record that getJsonString stamps with the current time, signs with an MD5 digest
 * and serializes to JSON.
 */
package com.taldaren.common.utils

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import java.util.Date

/**
 * 日志json格式
 */
data class LogInfo(
    val ErrCode: Int,
    val ErrMsg: String,
    val Event: String,
    val ExtendField: Any,
    val Params: String,
    val RequestURL: String,
    val SKey: String,
    val Uid: String,
    val Uin: String,
    val BizId: String = "YOUR_APP_ID"
) {
    /**
     * Unset until getJsonString runs; reading Sign or Time earlier throws.
     */
    lateinit var Sign: String
    lateinit var Time: String

    /**
     * 返回带MD5签名的json串
     */
    fun getJsonString(): String {
        Time = TimeUtils.date2String(Date())
        // Only these four fields are signed, in this fixed order.
        val content = "BizId=$BizId&ErrCode=$ErrCode&Uid=$Uid&Time=$Time"
        Sign = EncryptUtils.encryptMD5ToString(content)
        //三方库的json格式化
        return GsonUtils.toJson(this)
    }
}
