/*
 * Fetches the user-center banner ads for the current login state and keeps only those that pass
 * optimize. It then downloads each picture to a local file. After every download it republishes
 * adData with just the entries whose file path is set, so observers see the list grow as images
 * arrive, still in weight order. The subscription is bound to the given lifecycle owner.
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

class UserCenterBannerAdMgr {

    private val loginService by lazy {
        ServiceLoaderHelper.getService(ILogin::class.java)
    }

    /**
     * Stays unset until the first image finishes downloading; a failed request only logs and
     * leaves it unchanged.
     */
    var adData: MutableLiveData<List<AdvertisementInfo>?> = MutableLiveData()

    fun getAd(lifecycleOwner: LifecycleOwner) {
        with(AdApiService.getUserCenterBannerAd(loginService.isLogin())) {
            io2Main().map { it.optimize() }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe({ list ->
                    list.forEach { vo ->
                        MImageLoader.with(Utils.getApp())
                            .load(vo.promotePicUrl)
                            .downloadOnly(object : MFileTarget() {
                                override fun onResourceReady(
                                    resource: File?,
                                    mAnimation: MAnimation<in File>?
                                ) {
                                    // A null resource clears the path, which keeps this entry out
                                    // of the published list.
                                    vo.adImageFilePath = resource?.absolutePath
                                    // Filters the whole list every time, so with three ads and two
                                    // finished downloads observers get those two, in their sorted
                                    // order.
                                    adData.value = list.filter {
                                        !it.adImageFilePath.isNullOrEmpty()
                                    }
                                }
                            })
                    }
                }, { e ->
                    DOFLogUtil.d(AD_LOG_TAG, e.message)
                })
        }
    }
}
