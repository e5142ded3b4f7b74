package com.branoro.base.common.service.ad

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.branoro.base.common.bean.AdvertisementInfo

/**
 * The ads of the app's ad positions, and their popup and click handling.
 */
interface IAdService {

    fun getStartupAd(lifecycleOwner: LifecycleOwner): LiveData<AdvertisementInfo?>

    fun getHomePageAd(lifecycleOwner: LifecycleOwner, loadAd: Boolean): LiveData<AdvertisementInfo?>

    fun getHomeBannerAd(lifecycleOwner: LifecycleOwner): LiveData<List<AdvertisementInfo>?>

    fun getUserCenterBannerAd(lifecycleOwner: LifecycleOwner): LiveData<List<AdvertisementInfo>?>

    fun showPopupAd(activity: Activity, ad: AdvertisementInfo, listener: AdDialogListener?)

    fun showHomePagePopupAd(activity: Activity, ad: AdvertisementInfo)

    /**
     * True when the ad's link was opened.
     */
    fun openAd(context: Context, ad: AdvertisementInfo, isShowShare: Boolean): Boolean
}
