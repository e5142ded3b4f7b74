/*
 * Server reply carrying ads; the list may be null and needs checking.
 */
package com.branoro.business.ad.model

import com.branoro.base.common.bean.AdvertisementInfo

data class AdRspData(val list: List<AdvertisementInfo>?)
