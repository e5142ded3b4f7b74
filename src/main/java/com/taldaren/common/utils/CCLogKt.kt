/*
 * Holds values shared by CCLog: its log tag, the report endpoint and the mall host, both looked up
 * once through IGlobalConfig, and the JSON media type for request bodies.
 */
@file:JvmName("CCLogKt")

package com.taldaren.common.utils

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.taldaren.base.service.IGlobalConfig
import okhttp3.MediaType

internal const val TAG = "CCLog"

internal val CC_LOG_URL = ServiceLoaderHelper.getService(IGlobalConfig::class.java).getHttpServer("HTTP_SERVER_CC_LOG")

internal val MALL_HOST_URL = ServiceLoaderHelper.getService(IGlobalConfig::class.java).getHttpServer("HTTP_SERVER_MALL_API")

internal val JSON: MediaType = MediaType.get("application/json; charset=utf-8")
