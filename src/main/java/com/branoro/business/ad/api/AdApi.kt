package com.branoro.business.ad.api

import com.branoro.base.http.bean.CCSRsp
import com.branoro.business.ad.model.AdRspData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The ad server calls (MAS): one position (AdReqData) or several (AdsReqData), anonymous or with
 * the user's token.
 */
interface AdApi {

    @POST("proxy?alias=/ad/getAd")
    fun getAd(@Body body: RequestBody): Observable<CCSRsp<AdRspData>>

    @POST("proxy?alias=/ad/getAdWithToken")
    fun getAdWithToken(@Body body: RequestBody): Observable<CCSRsp<AdRspData>>

    @POST("proxy?alias=/ad/getAds")
    fun getAds(@Body body: RequestBody): Observable<CCSRsp<AdRspData>>

    @POST("proxy?alias=/ad/getAdsWithToken")
    fun getAdsWithToken(@Body body: RequestBody): Observable<CCSRsp<AdRspData>>
}
