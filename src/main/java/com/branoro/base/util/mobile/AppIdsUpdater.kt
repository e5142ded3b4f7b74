package com.branoro.base.util.mobile

/**
 * Gets a valid OAID, or null once MIITHelper has used up its retries.
 */
interface AppIdsUpdater {
    /**
     * 返回OAID的回调
     * @param id 匿名设备标识（OAID），获取成功直接返回，失败为null
     */
    fun onSupportOAID(id: String?)
}
