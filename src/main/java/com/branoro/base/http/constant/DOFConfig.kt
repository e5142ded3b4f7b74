/*
 * Process-wide mutable HTTP settings; the two secret fields are visible only within this module.
 */
package com.branoro.base.http.constant

object DOFConfig {

    var TIMEOUT: Long = 10

    internal var IOT_SECRET: String = ""
    internal var MAS_KEY: String = ""

    var IS_DEBUG: Boolean = false
    var IS_OVERSEAS: Boolean = false
    var IS_CA_UPDATE: Boolean = false
}
