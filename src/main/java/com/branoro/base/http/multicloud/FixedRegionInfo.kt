/*
 * Pairs a list of module strings with a region id; both are nullable.
 */
package com.branoro.base.http.multicloud

internal data class FixedRegionInfo(
    val modules: List<String>?,
    val region: Long?,
)
