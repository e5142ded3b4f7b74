/*
 * Holds app-wide flags for the voice guide and cookbook entry, backed by SharedPreferences. The
 * Boolean getters re-read the stored preference on every access, while the LiveData fields carry
 * state to observers. initialize must run first to seed hasOpenCookbook from storage, and
 * setHasOpenCookbook then persists and publishes true.
 */
package com.branoro.iot_common.util

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.branoro.iot_common.IotCommonAppLike
import com.branoro.iot_common.util.SharedPreferencesUtils
import com.blankj.utilcode.util.Utils

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.math.abs

const val HAS_SHOW_VOICE_GUIDE = "hasShowVoiceGuide"
const val HAS_OPEN_COOKBOOK = HAS_SHOW_VOICE_GUIDE


object ABFunc {


    var hasShowVoiceGuide: Boolean = false
        get() = SharedPreferencesUtils.getParam(
            IotCommonAppLike.getApplication(),
            HAS_SHOW_VOICE_GUIDE,
            false
        ) as Boolean


    /**
     * AB Test
     */
    var newCookbookEntry: Boolean = false
        get() = SharedPreferencesUtils.getParam(
            IotCommonAppLike.getApplication(),
            "cookbook_ab_test",
            false
        ) as Boolean


    val showVoiceEntry = MutableLiveData<Boolean>()

    val voiceGuideShowing = MutableLiveData<Boolean>()

    var hasOpenCookbook = MutableLiveData<Boolean>()

    fun initialize(context: Context) {
        // postValue delivers on the main thread later, so reads made right after initialize may
        // still see null.
        showVoiceEntry.postValue(false)
        hasOpenCookbook.postValue(SharedPreferencesUtils.getParam(context,HAS_OPEN_COOKBOOK,false)  as Boolean)
    }


    fun setVoiceGuideShowed(appContext: Context) {
        SharedPreferencesUtils.setParam(appContext, HAS_SHOW_VOICE_GUIDE, true)
        hasShowVoiceGuide = true
    }

    fun setHasOpenCookbook() {
        SharedPreferencesUtils.setParam(Utils.getApp(), HAS_OPEN_COOKBOOK, true)
        hasOpenCookbook.postValue(true)
    }

    fun isOpenedCookbook(): Boolean {
        // Until the value posted by initialize arrives, value is null and the cookbook counts as
        // opened.
        return hasOpenCookbook.value ?: true
    }


    /**
     * 获取字符串的 hash 码（64位）
     */
    private fun String.toHash(): Long? {
        return try {
            MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // A missing SHA-1 provider yields null through the whole chain.
            null
        }?.apply {
            update(toByteArray())
        }?.run {
            // Reads the first 8 bytes of the 20-byte SHA-1 digest as a big-endian Long, and abs
            // then drops the sign.
            DataInputStream(ByteArrayInputStream(digest())).readLong()
        }?.let {
            abs(it)
        }
    }
}
