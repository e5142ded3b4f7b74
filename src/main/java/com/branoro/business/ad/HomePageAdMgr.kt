/*
 * Picks one popup ad for the home page and publishes it through adData once its picture has been
 * downloaded to a local file. getAd sends logged-out users whose stored show record allows it down
 * the new-user path, and everyone else down the regular home page path. A failed new-user request
 * falls back to the home page path. Both paths fetch from AdApiService, switch threads with
 * io2Main, pass the list through optimize, keep only the first entry and download its image, with
 * the subscription bound to the given lifecycle owner. The KEY_SP_SHOULD_SHOW_AD preference is
 * state shared between the two paths.
 */
package com.branoro.business.ad

import android.text.TextUtils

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
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.branoro.business.ad.model.KEY_SP_HOME_PAGE_AD_SHOW_DATE
import com.branoro.business.ad.model.KEY_SP_NEW_USER_AD_SHOW_DATE
import com.branoro.business.ad.model.KEY_SP_SHOULD_SHOW_AD
import com.branoro.business.ad.model.MAX_NEW_USER_AD_SHOW_TIME
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.io.File

class HomePageAdMgr {

    private val loginService by lazy {
        ServiceLoaderHelper.getService(ILogin::class.java)
    }

    /**
     * Observers receive an ad only after its picture is on disk, with adImageFilePath already
     * filled in, so they can show it from the local file.
     */
    var adData = MutableLiveData<AdvertisementInfo?>()

    /**
     * The lifecycle owner is passed on to both request paths, so their subscriptions are disposed
     * along with it.
     */
    fun getAd(lifecycleOwner: LifecycleOwner) {
        if (isShowNewUserAd()) {
            DOFLogUtil.d(AD_LOG_TAG, "request home new user ad...")
            getHomeNewUserAd(lifecycleOwner)
        } else {
            DOFLogUtil.d(AD_LOG_TAG, "request home page ad...")
            getHomePageAd(lifecycleOwner)
        }
    }

    private fun getHomePageAd(lifecycleOwner: LifecycleOwner) {
        // While the flag is false, this call shows nothing and sets the flag to true, so only a
        // later call reaches the request. Example: on a fresh install the first call returns early
        // and the second one fetches.
        if (!shouldShowADdDialog()) {
            DOFLogUtil.d(AD_LOG_TAG, "Don't show ad.")
            SharedPreferencesUtils.setParam(AdAppLike.applicationContext, KEY_SP_SHOULD_SHOW_AD, true)
            return
        }
        // The login state is sent with the request and is read again inside the filter below.
        AdApiService.getHomePageAd(loginService.isLogin)
            .io2Main()
            .map { it.optimize() }
            .map { list ->
                list.filter {
                    // Ordinary entries are always kept. A new-user gift entry is kept only for a
                    // logged-in user whose registration time is non-empty, parses with dateFormat
                    // and passes isEffect against the entry's onlineTime and offlineTime. Any
                    // parse exception drops the entry.
                    if (it.isNewUserGift) {
                        if (loginService.isLogin) {
                            val regTime = loginService.getNewUserInfo(
                                AdAppLike.applicationContext,
                                loginService.userId
                            )
                            if (!TextUtils.isEmpty(regTime)) {
                                try {
                                    val reg = dateFormat.parse(regTime)
                                    val start = dateFormat.parse(it.onlineTime)
                                    val end = dateFormat.parse(it.offlineTime)
                                    reg.isEffect(start, end)
                                } catch (e: Exception) {
                                    DOFLogUtil.d(AD_LOG_TAG, e.message)
                                    false
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                }
            }
            .`as`(autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(
                {
                    // Only the first surviving entry is considered. If isInvalidForInterval
                    // returns false for its id with an interval of 1, nothing is downloaded and
                    // adData keeps its old value.
                    it.firstOrNull()?.let { info ->
                        if (!getRecord(KEY_SP_HOME_PAGE_AD_SHOW_DATE)
                                .isInvalidForInterval(info.id, 1)
                        ) {
                            return@subscribe
                        }
                        MImageLoader.with(Utils.getApp())
                            .load(info.promotePicUrl)
                            .downloadOnly(object : MFileTarget() {
                                override fun onResourceReady(
                                    resource: File?,
                                    transition: MAnimation<in File>?
                                ) {
                                    // A null file leaves adData unchanged, so a failed download
                                    // shows nothing.
                                    resource?.let {
                                        info.adImageFilePath = it.absolutePath
                                        adData.value = info
                                    }
                                }

                            })
                    }
                },
                {
                    DOFLogUtil.d(AD_LOG_TAG, it.message)
                }
            )
    }

    private fun getHomeNewUserAd(lifecycleOwner: LifecycleOwner) {
        AdApiService.getHomeNewUserAd()
            .io2Main()
            .map {
                it.optimize()
            }
            .`as`(autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(
                {
                    it.firstOrNull()?.let { info ->
                        MImageLoader.with(Utils.getApp())
                            .load(info.promotePicUrl)
                            .downloadOnly(object : MFileTarget() {
                                override fun onResourceReady(
                                    resource: File?,
                                    transition: MAnimation<in File>?
                                ) {
                                    resource?.let {
                                        // Setting the flag here lets the next getHomePageAd call
                                        // go past its early return.
                                        SharedPreferencesUtils.setParam(AdAppLike.applicationContext, KEY_SP_SHOULD_SHOW_AD, true)

                                        info.adImageFilePath = it.absolutePath
                                        adData.value = info
                                    }
                                }
                            })
                    }
                },
                {
                    // The error handler starts the home page request, so one getAd call can make
                    // two network requests.
                    DOFLogUtil.d(AD_LOG_TAG, "Load new user ad failed(${it.message}), try home page ad")
                    // 尝试查询首页弹窗广告
                    getHomePageAd(lifecycleOwner)
                }
            )
    }

    /**
     * User登录后不显示新人礼弹窗
     * 1. 已展示3次不再展示
     * 2. 最近一次展示已超出间隔(3)
     */
    private fun isShowNewUserAd(): Boolean {
        // A logged-in user never gets the new-user ad.
        if (loginService.isLogin) {
            return false
        }
        val record = getRecord(KEY_SP_NEW_USER_AD_SHOW_DATE)
        // With no stored record the method returns true. With a record, a show count at or above
        // MAX_NEW_USER_AD_SHOW_TIME returns false, and otherwise the result comes from
        // outOfInterval on the last show date with 3.
        record?.let {
            if (it.showTimes >= MAX_NEW_USER_AD_SHOW_TIME) {
                return false
            }

            return outOfInterval(it.showDate, 3)
        } ?: return true
    }

    private fun shouldShowADdDialog(): Boolean {
        // The default is false when the key was never written, which is the case that triggers the
        // early return in getHomePageAd.
        return SharedPreferencesUtils.getParam(
            AdAppLike.applicationContext,
            KEY_SP_SHOULD_SHOW_AD,
            false
        ) as Boolean
    }
}
