/*
 * Maps a region id to a host string; both are nullable.
 */
package com.branoro.base.http.multicloud

internal data class RegionInfo(
    val id: Long?,
    val host: String?
)
