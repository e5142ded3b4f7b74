/*
 * Retrofit service with three suspend GET calls to the proxy endpoint, each picked by its alias
 * query, and each result wrapped in MasRsp. globalModule sends routeVersion only when it is given,
 * because Retrofit leaves out a null header.
 */
package com.branoro.base.http.multicloud

import com.branoro.base.http.bean.MasRsp
import retrofit2.http.GET
import retrofit2.http.Header

internal interface MultiCloudHostApi {

    /**
     * 获取用户的区域.
     */
    @GET("proxy?alias=/mj/global/user/uid/region")
    suspend fun userRegion(): MasRsp<Long?>

    /**
     * 获取默认区域.
     */
    @GET("proxy?alias=$API_GLOBAL_REGION")
    suspend fun globalRegion(): MasRsp<Long?>

    /**
     * 获取区域的映射信息.
     */
    @GET("proxy?alias=$API_GLOBAL_MODULE")
    suspend fun globalModule(@Header("routeVersion") version: String? = null): MasRsp<GlobalModule>
}
