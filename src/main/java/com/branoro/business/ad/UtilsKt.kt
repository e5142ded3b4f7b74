/*
 * Helpers for showing ads: filter and rank ad lists by online window and weight, check whether a
 * banner image is saved locally, read stored show records and decide whether an ad was last shown
 * too long ago, and open an ad's link. Dates are strings in the shared dateFormat pattern, and a
 * parse failure makes the date checks return false instead of throwing.
 */
package com.branoro.business.ad

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.branoro.base.common.bean.AdvertisementInfo
import com.taldaren.base.service.IMall
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.log.DOFLogUtil
import com.branoro.base.ui.toast.MToast
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.branoro.business.ad.model.AdRecord
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val AD_LOG_TAG = "AdLog"

/**
 * Shared by checkCurrentDateInRange and outOfInterval; both expect text in exactly this pattern.
 */
val dateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
}

/**
 * Returns true only when a page was opened; an empty link or one with an unrecognised prefix
 * returns false.
 */
fun openAdPage(context: Context?, ad: AdvertisementInfo, isShowShare: Boolean = false): Boolean {
    val describeLink = ad.describeLink
    DOFLogUtil.d(AD_LOG_TAG, "open ad: $describeLink")
    if (!describeLink.isNullOrEmpty()) {
        if (describeLink.isEffectLink()) {
            val urlType = ad.urlType
            // These two link types open the mall web page instead of going through the router.
            if (urlType == "2" || urlType == "4") {
                ServiceLoaderHelper.getService(IMall::class.java)
                    .openMallWebPage(context, describeLink)
                return true
            }

            val title = ad.adName
            DOFRouter.create(describeLink)
                .withString("title", title)
                .withBoolean("hide_share_more", !isShowShare)
                .withBoolean("from_bind_page_finish", false)
                .navigate()

            return true
        } else {
            // The error toast appears only for an Activity that is not finishing; other contexts
            // fail silently.
            if (context is Activity) {
                if (!context.isFinishing) {
                    context.runOnUiThread {
                        MToast.show(context, context.getString(R.string.ad_link_error))
                    }
                }
            }
            return false
        }
    }
    return false
}

/**
 * True when there is no record, the record belongs to another ad, or its show date is at least
 * days old, e.g. shown 7 days ago with days = 7.
 */
fun AdRecord?.isInvalidForInterval(targetId: String?, days: Int): Boolean {
    return this == null
            || this.id != targetId || outOfInterval(this.showDate, days)
}

fun getRecord(key: String): AdRecord? {
    val adJson = SharedPreferencesUtils.getParam(
        AdAppLike.applicationContext,
        key,
        ""
    ) as String?
    DOFLogUtil.d(AD_LOG_TAG, "ad record: $adJson")
    // A missing key reads back as the empty default; malformed JSON is not caught and throws from
    // Gson.
    if (adJson.isNullOrBlank()) {
        return null
    }
    return Gson().fromJson(adJson, AdRecord::class.java)
}

fun AdvertisementInfo.downloaded(): Boolean {
    val imgPath = adImageFilePath
    return if (imgPath.isNullOrEmpty()) {
        false
    } else {
        try {
            File(imgPath).exists()
        } catch (e: Exception) {
            false
        }
    }
}

fun checkCurrentDateInRange(start: String?, end: String?): Boolean {
    return try {
        val startDate: Date = dateFormat.parse(start)
        val endDate: Date = dateFormat.parse(end)

        val now = Date()
        now.isEffect(startDate, endDate)
    } catch (e: Exception) {
        DOFLogUtil.d(AD_LOG_TAG, e.message)
        false
    }
}

fun List<AdvertisementInfo>.optimize(): List<AdvertisementInfo> {
    return this.filter {
        !it.promotePicUrl.isNullOrEmpty()
    }
        .filter {
            checkCurrentDateInRange(
                it.onlineTime,
                it.offlineTime
            )
        }
        .sortedByDescending {
            it.promoteWeight
        }
}

fun Date.isEffect(start: Date, end: Date): Boolean {
    // Both bounds are exclusive, so a time exactly at start or end is not in range.
    return this.after(start) && this.before(end)
}

// Number of calendar days from startDate to endDate, accounting for leap years.
fun timeInterval(start: Date, end: Date): Int {
    val startCal: Calendar = Calendar.getInstance()
    startCal.time = start
    val endCal: Calendar = Calendar.getInstance()
    endCal.time = end
    val startDay = startCal.get(Calendar.DAY_OF_YEAR)
    val endDay = endCal.get(Calendar.DAY_OF_YEAR)
    var startYear = startCal.get(Calendar.YEAR)
    val endYear = endCal.get(Calendar.YEAR)
    // Example: from day 364 of a non-leap year to day 2 of the next, this adds 365 and then 2 -
    // 364, giving 3.
    if (startYear != endYear) {
        var timeDistance = 0
        while (startYear < endYear) {
            timeDistance += if (startYear % 4 == 0 && startYear % 100 != 0 || startYear % 400 == 0) {
                366
            } else {
                365
            }
            startYear++
        }
        return timeDistance + (endDay - startDay)
    } else {
        // Within one year this is negative when end falls before start.
        return endDay - startDay
    }
}

fun getAppVersion(): String {
    val appVersionName: String = AppUtils.getAppVersionName()
    val index = appVersionName.indexOf("_")
    // A name like "a_b" returns "b"; with no underscore the full name is returned.
    return if (index in 0 until appVersionName.length) {
        appVersionName.substring(index + 1)
    } else appVersionName
}

private fun String.isEffectLink(): Boolean {
    return startsWith(
        "midea-meiju"
    ) || startsWith(
        "meiju"
    ) || startsWith(
        "http"
    )
}

/**
 * Counts elapsed days from time to now with timeInterval; an unparseable time returns false,
 * meaning not out of interval.
 */
fun outOfInterval(time: String?, days: Int): Boolean {
    return try {
        val date: Date = dateFormat.parse(time)
        val elapsedDays = timeInterval(date, Date())
        DOFLogUtil.d(AD_LOG_TAG, "current:$elapsedDays, interval:$days")
        (elapsedDays) >= days
    } catch (e: Exception) {
        DOFLogUtil.d(AD_LOG_TAG, e.message)
        false
    }
}
