package com.branoro.base.common.bean

/**
 * One home (home group) of the user.
 */
data class HomeInfo(
    val homegroupId: String? = null
)
