/*
 * Payload of the globalModule call: a version plus region lists, user region strings and
 * fixed-region mappings, all nullable.
 */
package com.branoro.base.http.multicloud

internal data class GlobalModule(
    val version: String?,
    val regions: List<RegionInfo>?,
    val userRegions: List<String>?,
    val fixedRegion: List<FixedRegionInfo>?,
    val sseRegions: List<RegionInfo>?
)
