/*
 * Backs the app's advertisement service with three jobs. The banner and home page getters start a
 * load in the caller's lifecycle scope and return each manager's shared LiveData; the startup
 * getter wraps a cached value in a new LiveData instead. Two popup paths show an AdDialog: the
 * general one first downloads the promoted image to a file, and the home page one writes a show
 * record to shared preferences and clears the home page ad data. Both paths wrap their dialog
 * listener in AdDialogListenTrackWrapper, so every popup, click and close sends a generic popup
 * event before the path's own handling.
 */
package com.branoro.business.ad

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.base.common.service.ad.AdDialogListener
import com.branoro.base.common.service.ad.IAdService
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.mimage.animation.MAnimation
import com.branoro.base.image.mimage.targets.MFileTarget
import com.branoro.base.log.DOFLogUtil
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.branoro.business.ad.model.AdRecord
import com.branoro.business.ad.model.KEY_SP_HOME_PAGE_AD_SHOW_DATE
import com.branoro.business.ad.model.KEY_SP_NEW_USER_AD_SHOW_DATE
import com.branoro.business.ad.ui.AdDialog
import com.branoro.service.datatracker.DataTracker
import com.branoro.service.moa.BuryingPointUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdManager : IAdService {
    private val startupAdMgr = StartupAdMgr()

    /**
     * Each manager's adData is a field, so repeated getter calls hand back the same LiveData
     * object and observers see every later load.
     */
    internal val homePageAdMgr = HomePageAdMgr()
    internal val homeBannerAdMgr = HomeBannerAdMgr()
    internal val userCenterAdBannerMgr = UserCenterBannerAdMgr()

    override fun getStartupAd(lifecycleOwner: LifecycleOwner): LiveData<AdvertisementInfo?> {
        startupAdMgr.loadStartupAd()
        // The cast requires the owner to also be a Context, such as an Activity; any other
        // LifecycleOwner throws ClassCastException here.
        val startupAdFromCache = startupAdMgr.getStartupAdFromCache(lifecycleOwner as Context)
        // A new LiveData is built on each call and its value is set synchronously, so this must
        // run on the main thread and the caller gets only what the cache held at that moment.
        val data = MutableLiveData<AdvertisementInfo?>()
        data.value = startupAdFromCache
        return data
    }

    override fun getHomePageAd(lifecycleOwner: LifecycleOwner, loadAd: Boolean): LiveData<AdvertisementInfo?> {
        // With loadAd false no load starts and the caller just observes whatever the manager
        // already holds.
        if (loadAd) {
            // The lifecycle scope cancels the load when the owner is destroyed; the result arrives
            // later through the LiveData returned below.
            lifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.Main) { homePageAdMgr.getAd(lifecycleOwner) }
            }
        }
        return homePageAdMgr.adData
    }

    override fun getHomeBannerAd(lifecycleOwner: LifecycleOwner): LiveData<List<AdvertisementInfo>?> {
        lifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) { homeBannerAdMgr.getAd(lifecycleOwner) }
        }
        return homeBannerAdMgr.adData
    }

    override fun getUserCenterBannerAd(lifecycleOwner: LifecycleOwner): LiveData<List<AdvertisementInfo>?> {
        lifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) { userCenterAdBannerMgr.getAd(lifecycleOwner) }
        }
        return userCenterAdBannerMgr.adData
    }

    override fun showPopupAd(activity: Activity, ad: AdvertisementInfo, listener: AdDialogListener?) {
        // Ads outside their online/offline window are dropped silently, without a callback to the
        // listener.
        if (!checkCurrentDateInRange(ad.onlineTime, ad.offlineTime)) {
            return
        }

        MImageLoader.with(activity)
            .load(ad.promotePicUrl)
            .downloadOnly(object : MFileTarget() {
                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    DOFLogUtil.d(AD_LOG_TAG, e?.message)
                }

                override fun onResourceReady(
                    file: File?,
                    animation: MAnimation<in File>?
                ) {
                    // A missing file ends here without a dialog, and a finishing activity is
                    // skipped because a dialog cannot be attached to it.
                    val absolutePath = file?.absolutePath ?: return
                    if (activity.isFinishing) {
                        return
                    }
                    val dialog = AdDialog(activity)
                    // 将广告图片本地路径保存到 ad
                    ad.adImageFilePath = absolutePath
                    // 显示广告图片
                    dialog.showAd(ad)
                    dialog.setListener(AdDialogListenTrackWrapper(ad, object : AdDialog.Listener {
                        override fun onAdClick() {
                            listener?.onContentClick()
                        }

                        override fun onClose() {
                            listener?.onDismiss()
                        }

                        override fun onPopup() {
                            listener?.onShow()
                        }
                    }))
                }
            })
    }

    override fun showHomePagePopupAd(activity: Activity, ad: AdvertisementInfo) {
        val date: String = dateFormat.format(System.currentTimeMillis())

        // Position codes other than these two write no record but still show the dialog.
        if (AdPosCode.HOME_PAGE == ad.adPosCode) {
            if (!ad.isNewUserGift) {
                val id = ad.id
                if (id != null) {
                    // A plain home page ad overwrites its record each time with showTimes fixed at
                    // 1, so only the latest id and date are kept.
                    val newRecord = AdRecord(id, ad.adPosCode, date, 1)
                    SharedPreferencesUtils.setParam(
                        AdAppLike.applicationContext, KEY_SP_HOME_PAGE_AD_SHOW_DATE, Gson().toJson(newRecord)
                    )
                }
            }
        } else if (AdPosCode.HOME_NEW_USER == ad.adPosCode) {
            val id = ad.id
            if (id != null) {
                // The new-user record accumulates: a stored record with showTimes 2 becomes 3,
                // with its id and date replaced by the current ad and today.
                var newRecord = getRecord(KEY_SP_NEW_USER_AD_SHOW_DATE)
                if (newRecord == null) {
                    newRecord = AdRecord(id, ad.adPosCode, date, 1)
                } else {
                    newRecord.id = id
                    newRecord.showDate = date
                    newRecord.showTimes = newRecord.showTimes + 1
                }

                SharedPreferencesUtils.setParam(
                    AdAppLike.applicationContext, KEY_SP_NEW_USER_AD_SHOW_DATE, Gson().toJson(newRecord)
                )
            }
        }

        // Clearing the shared home page data is posted asynchronously so observers do not pop the
        // same ad again.
        homePageAdMgr.adData.postValue(null)
        val dialog = AdDialog(activity)
        // Here the listener is set before showAd, and home page events are sent in addition to the
        // wrapper's generic popup events.
        dialog.setListener(AdDialogListenTrackWrapper(ad, object : AdDialog.Listener {
            override fun onAdClick() {
                trackOnHomePageAdClick(ad.id)
            }

            override fun onClose() {
                trackOnHomePageAdClose(ad.id)
            }

            override fun onPopup() {
                trackOnShowHomePageAd(ad.id)
            }
        }))
        dialog.showAd(ad)
    }

    override fun openAd(context: Context, ad: AdvertisementInfo, isShowShare: Boolean): Boolean {
        return openAdPage(context, ad, isShowShare)
    }

    /**
     * Only non-null fields are added, so an ad without a name or link sends the event without
     * those parameters.
     */
    private fun trackAdDialogBuilder(ad: AdvertisementInfo): DataTracker.Builder {
        val builder = DataTracker.builder().module("活动类弹窗")
        ad.id?.let { builder.addParameter("popup_id", it) }
        ad.adName?.let { builder.addParameter("popup_name", it) }
        ad.describeLink?.let { builder.addParameter("popup_url", it) }
        return builder
    }

    private fun trackOnAdDialogShow(ad: AdvertisementInfo) {
        trackAdDialogBuilder(ad)
            .event("popup_exposure")
            .track()
    }

    private fun trackOnAdDialogClick(ad: AdvertisementInfo, operationType: String) {
        trackAdDialogBuilder(ad)
            .event("popup_click")
            .addParameter("operation_type", operationType)
            .track()
    }

    private fun trackOnShowHomePageAd(id: String?) {
        // A null id is formatted as text, giving "splash_id_null" and, in the click and close
        // variants, "splash_id_null_click" or "splash_id_null_close".
        BuryingPointUtil.builder()
            .actionType("splash")
            .subAction("splash_id_$id")
            .pageName("mideaHomePage")
            .track()
    }

    private fun trackOnHomePageAdClick(id: String?) {
        BuryingPointUtil.builder()
            .actionType("splash")
            .subAction("splash_id_" + id + "_click")
            .pageName("mideaHomePage")
            .track()
    }

    private fun trackOnHomePageAdClose(id: String?) {
        BuryingPointUtil.builder()
            .actionType("splash")
            .subAction("splash_id_" + id + "_close")
            .pageName("mideaHomePage")
            .track()
    }

    /**
     * An inner class, so it reaches the tracking helpers of the enclosing AdManager instance.
     */
    inner class AdDialogListenTrackWrapper(
        val ad: AdvertisementInfo,
        val source: AdDialog.Listener
    ) : AdDialog.Listener {

        override fun onAdClick() {
            // Tracking runs before delegation, so the event is recorded even if the wrapped
            // listener throws.
            trackOnAdDialogClick(ad, "点击")
            source.onAdClick()
        }

        override fun onClose() {
            trackOnAdDialogClick(ad, "关闭")
            source.onClose()
        }

        override fun onPopup() {
            trackOnAdDialogShow(ad)
            source.onPopup()
        }
    }

}
