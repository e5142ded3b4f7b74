/*
 * Request body pairing module keys with a platform type that defaults to "0".
 */
package com.branoro.iot_common.bean

data class GrayRuleReq(val moduleKeys: String, val platformType: String = "0")
