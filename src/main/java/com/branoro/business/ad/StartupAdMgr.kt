/*
 * Prefetches startup ads into preferences and later serves one from that cache. loadStartupAd
 * fetches the list, downloads each image, and after every successful download rewrites
 * KEY_SP_STARTUP_AD with the JSON of all ads downloaded so far. getStartupAdFromCache reads that
 * JSON back, passes it through optimize and returns the first entry only when it is downloaded and
 * passes the show-interval check. It therefore finds something only after an earlier loadStartupAd
 * has stored at least one ad.
 */
package com.branoro.business.ad

import android.content.Context
import android.graphics.drawable.Drawable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.base.common.service.ILogin
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.http.io2Main
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.mimage.animation.MAnimation
import com.branoro.base.image.mimage.targets.MFileTarget
import com.branoro.base.log.DOFLogUtil
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.branoro.business.ad.model.KEY_SP_STARTUP_AD
import com.branoro.business.ad.model.KEY_SP_STARTUP_AD_SHOW_DATE

import java.io.File

class StartupAdMgr {

    private val loginService by lazy {
        ServiceLoaderHelper.getService(ILogin::class.java)
    }

    /**
     * 从预加载的数据中拿出一条投放来显示
     */
    fun getStartupAdFromCache(context: Context): AdvertisementInfo? {
        // A missing key yields the default empty string, which returns null below.
        val content = SharedPreferencesUtils.getParam(context, KEY_SP_STARTUP_AD, "") as String?
        DOFLogUtil.d(AD_LOG_TAG, "cached startup ad: $content")
        if (content.isNullOrEmpty()) {
            return null
        }
        // The TypeToken keeps the element type, so Gson builds AdvertisementInfo objects and not
        // plain maps.
        val list = Gson().fromJson<List<AdvertisementInfo>>(
            content,
            object : TypeToken<List<AdvertisementInfo>>() {}.type
        )

        val validList = list?.optimize()
        DOFLogUtil.d(AD_LOG_TAG, "cached valid startup ad: $validList")
        // 当前广告
        val ad = validList?.let { m ->
            if (m.isEmpty()) null else m[0]
        } ?: return null

        // Only the first optimized entry is tried. If it fails either check, null is returned even
        // when later entries might qualify.
        return if (ad.downloaded() && checkAdShowInterval(ad)) ad else null
    }

    /**
     * 预加载广告投放
     */
    fun loadStartupAd() {
        AdApiService.getStartupAd(loginService.isLogin)
            .io2Main()
            .map { it.optimize() }
            .subscribe(
                {
                    DOFLogUtil.d(AD_LOG_TAG, it)

                    // One list is shared by all download callbacks. It fills in completion order
                    // and leaves out any ad whose download failed.
                    val downloadedAds = arrayListOf<AdvertisementInfo>()
                    it.forEach { info ->
                        MImageLoader.with(AdAppLike.applicationContext)
                            .load(info.promotePicUrl)
                            .downloadOnly(object : MFileTarget() {
                                override fun onResourceReady(
                                    resource: File?,
                                    transition: MAnimation<in File>?
                                ) {
                                    resource?.let {
                                        info.adImageFilePath = it.absolutePath
                                        downloadedAds.add(info)
                                        // Each write replaces the whole stored value, so the first
                                        // success of a new load overwrites the previous cache.
                                        SharedPreferencesUtils.setParam(
                                            AdAppLike.applicationContext,
                                            KEY_SP_STARTUP_AD,
                                            Gson().toJson(downloadedAds)
                                        )
                                    }
                                }

                                override fun onLoadFailed(
                                    e: Exception?,
                                    errorDrawable: Drawable?
                                ) {
                                    // A failed image is only logged and never enters the cache.
                                    DOFLogUtil.d(AD_LOG_TAG, e?.message)
                                }
                            })
                    }
                },
                {
                    DOFLogUtil.d(AD_LOG_TAG, it.message)
                }
            )
    }

    private fun checkAdShowInterval(advertisementInfo: AdvertisementInfo): Boolean {
        // Every startup ad is checked against the same stored record key by its id with an
        // interval of 1.
        return getRecord(KEY_SP_STARTUP_AD_SHOW_DATE).isInvalidForInterval(advertisementInfo.id, 1)
    }
}
