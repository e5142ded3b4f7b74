package com.branoro.service.weex.common.util

/**
 * A bridge failure with its answer code (one of Constant's CODE_*) and message.
 */
class WeexBridgeException(val code: Int, message: String) : Exception(message)
