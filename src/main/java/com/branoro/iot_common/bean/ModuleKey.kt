/*
 * Mutable holder of a divisor, a grey flag and a grey level, each defaulting to empty or false.
 */
package com.branoro.iot_common.bean

data class ModuleKey(
    var divisor: String = "",
    var grey: Boolean = false,

    var greyLevel: String = "",
)
