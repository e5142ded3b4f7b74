/*
 * Sort criterion pairing a column with a sort type, both optional.
 */
package com.branoro.base.http.bean

data class Sort(
    val column: String? = null,
    val type: String? = null
)
