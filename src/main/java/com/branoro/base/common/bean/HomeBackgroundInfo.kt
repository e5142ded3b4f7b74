package com.branoro.base.common.bean

/**
 * The home page background; localPath is the downloaded picture on the device.
 */
data class HomeBackgroundInfo(
    val localPath: String? = null
)
