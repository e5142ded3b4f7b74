/*
 * Requests the home banner ads, downloads each ad's image to a local file and publishes through
 * adData only the ads that have a file path. The subscription is tied to the given lifecycle
 * owner. The login service decides whether the token endpoint is used.
 */
package com.branoro.business.ad

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.base.common.service.ILogin
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.http.io2Main
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.mimage.animation.MAnimation
import com.branoro.base.image.mimage.targets.MFileTarget
import com.branoro.base.log.DOFLogUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.io.File

class HomeBannerAdMgr {

    /**
     * Resolved through the service loader on first access, not when the object is built.
     */
    private val loginService: ILogin by lazy {
        ServiceLoaderHelper.getService(
            ILogin::class.java
        )
    }

    /**
     * Observers can get several updates per call, one for each finished image download.
     */
    var adData = MutableLiveData<List<AdvertisementInfo>?>()

    fun getAd(lifecycleOwner: LifecycleOwner) {
        AdApiService.getHomeBannerAd(loginService.isLogin())
            .io2Main()
            .map { list ->
                list.optimize()
            }
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        lifecycleOwner
                    )
                )
            )
            .subscribe({ list ->
                // Download each ad image and publish only the ads whose image is already local
                for (info in list) {


                    MImageLoader.with(Utils.getApp())
                        .load(info.promotePicUrl)
                        .downloadOnly(object : MFileTarget() {
                            override fun onResourceReady(
                                resource: File?,
                                mAnimation: MAnimation<in File?>?
                            ) {
                                // A null resource leaves the path null, so this ad stays filtered
                                // out.
                                info.adImageFilePath = resource?.absolutePath
                                // Filters the whole shared list each time. With three ads whose
                                // images finish first and then third, it publishes [first] and
                                // then [first, third].
                                adData.value = list.filter {
                                    !it.adImageFilePath.isNullOrEmpty()
                                }
                            }
                        })
                }
            }, {
                // Failures are only logged, and adData keeps its previous value.
                DOFLogUtil.d(AD_LOG_TAG, it.message)
            })
    }
}
