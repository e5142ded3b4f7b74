/*
 * Fetches advertisement lists for fixed ad position codes through the AdApi client bound to the
 * MAS base URL. Public methods choose a position code and a count. Private router methods then use
 * the login flag to pick the token or the tokenless endpoint. Each endpoint puts the request in a
 * body, maps the response through a CCSRspData instance and keeps only its list of
 * AdvertisementInfo.
 */
package com.branoro.business.ad

import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.base.http.DOFHttp
import com.branoro.base.http.constant.BaseUrl
import com.branoro.base.http.utils.RequestUtils
import com.branoro.business.ad.api.AdApi
import com.branoro.business.ad.api.CCSRspData
import com.branoro.business.ad.model.AdReqData
import com.branoro.business.ad.model.AdsReqData
import io.reactivex.Observable

object AdApiService {

    /**
     * Created on first use of the object and shared by every request it sends.
     */
    private val api = DOFHttp.createApi(AdApi::class.java, BaseUrl.MAS)

    /**
     * This overload differs from the tokenless getAd only by its leading Boolean, and true selects
     * the token endpoint.
     */
    private fun getAd(isLogin: Boolean, adPosCode: String, count: Int) =
        if (isLogin) getAdWithToken(adPosCode, count) else getAd(adPosCode, count)

    /**
     * Routes several codes the same way; the count comes before the list to match the tokenless
     * getAds signature.
     */
    private fun getAds(isLogin: Boolean, count: Int, adPosCodes: List<String>) =
        if (isLogin) getAdsWithToken(adPosCodes, count) else getAds(count, adPosCodes)

    private fun getAdsWithToken(
        adPosCodes: List<String>,
        count: Int
    ): Observable<List<AdvertisementInfo>> {
        return api.getAdsWithToken(RequestUtils.createBody(AdsReqData(adPosCodes, count, ""))).map(CCSRspData())
            .map {
                it.list
            }
    }

    private fun getAd(adPosCode: String, count: Int): Observable<List<AdvertisementInfo>> {
        return api.getAd(RequestUtils.createBody(AdReqData(adPosCode, count, ""))).map(CCSRspData())
            .map {
                it.list
            }
    }

    private fun getAds(count: Int, adPosCodes: List<String>): Observable<List<AdvertisementInfo>> {
        return api.getAds(RequestUtils.createBody(AdsReqData(adPosCodes, count, ""))).map(CCSRspData())
            .map {
                it.list
            }
    }

    private fun getAdWithToken(adPosCode: String, count: Int): Observable<List<AdvertisementInfo>> {
        return api.getAdWithToken(RequestUtils.createBody(AdReqData(adPosCode, count, "")))
            .map(CCSRspData())
            .map { it.list }
    }

    fun getHomeBannerAd(isLogin: Boolean): Observable<List<AdvertisementInfo>> {
        val list = mutableListOf<String>()
        list.add(AdPosCode.HOME_BANNER)
        list.add(AdPosCode.HOME_FIXED_AD)
        // One request covers both home banner positions, with a count of 5.
        return getAds(isLogin, 5, list)
    }

    fun getHomePageAd(isLogin: Boolean): Observable<List<AdvertisementInfo>> {
        return getAd(isLogin, AdPosCode.HOME_PAGE, 2)
    }

    fun getUserCenterBannerAd(isLogin: Boolean): Observable<List<AdvertisementInfo>> {
        return getAd(isLogin, AdPosCode.USER_CENTER_BANNER, 5)
    }

    fun getStartupAd(isLogin: Boolean): Observable<List<AdvertisementInfo>> {
        return getAd(isLogin, AdPosCode.START_UP, 10)
    }

    fun getHomeNewUserAd(): Observable<List<AdvertisementInfo>> {
        return getAd(AdPosCode.HOME_NEW_USER, 2)
    }
}
