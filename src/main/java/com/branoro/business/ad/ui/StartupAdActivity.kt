package com.branoro.business.ad.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.base.common.service.ad.IAdService
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.business.ad.R
import com.branoro.business.ad.dateFormat
import com.branoro.business.ad.getRecord
import com.branoro.business.ad.model.AdRecord
import com.branoro.business.ad.model.KEY_SP_STARTUP_AD_SHOW_DATE
import com.branoro.iot_common.util.SharedPreferencesUtils

/**
 * The startup ad screen (route /profile/advertisement). It shows the startup ad that was
 * downloaded before, for SHOW_SECONDS with a skip button counting down, and records the day it was
 * shown, so the same ad shows at most once a day. A click on the ad opens its link. With no ad
 * ready the screen closes at once.
 */
class StartupAdActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = SHOW_SECONDS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_activity_startup)
        val adService = ServiceLoaderHelper.getService(IAdService::class.java)
        if (adService == null) {
            finish()
            return
        }
        adService.getStartupAd(this).observe(this) { ad ->
            if (ad == null) {
                finish()
            } else {
                showAd(adService, ad)
            }
        }
    }

    private fun showAd(adService: IAdService, ad: AdvertisementInfo) {
        val image = findViewById<ImageView>(R.id.startup_ad_image)!!
        ad.adImageFilePath?.let { image.setImageBitmap(BitmapFactory.decodeFile(it)) }
        image.setOnClickListener {
            if (adService.openAd(this, ad, false)) {
                finish()
            }
        }
        findViewById<TextView>(R.id.startup_ad_skip)!!.setOnClickListener { finish() }
        recordShow(ad)
        countDown()
    }

    private fun countDown() {
        findViewById<TextView>(R.id.startup_ad_skip)!!.text = getString(R.string.ad_skip, secondsLeft)
        if (secondsLeft <= 0) {
            finish()
            return
        }
        secondsLeft--
        handler.postDelayed({ countDown() }, 1000)
    }

    private fun recordShow(ad: AdvertisementInfo) {
        val id = ad.id ?: return
        val last = getRecord(KEY_SP_STARTUP_AD_SHOW_DATE)
        val times = if (last?.id == id) last.showTimes + 1 else 1
        val record = AdRecord(id, ad.adPosCode, dateFormat.format(System.currentTimeMillis()), times)
        SharedPreferencesUtils.setParam(applicationContext, KEY_SP_STARTUP_AD_SHOW_DATE, Gson().toJson(record))
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val SHOW_SECONDS = 3
    }
}
