/*
 * Keeps per-URL ETag values in a preference file with an in-memory copy loaded on first use, so
 * reads hit the map and writes update both. It also reads the privacy-consent flag.
 */
package com.taldaren.common.utils

import android.net.Uri
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils

object KVUtil {

    private val eTagSP = SPUtils.getInstance(ETAG_FILE_NAME)
    /**
     * Every stored value is copied as text when the object is first used.
     */
    private val map = mutableMapOf<String, String>().apply {
        eTagSP.all.forEach { (k, v) ->
            put(k, v.toString())
        }
    }

    @JvmStatic
    fun isConfirmPrivacy(): Boolean {
        return SPUtils.getInstance(DATA_FILE_NAME).getBoolean("confirm_privacy", false)
    }

    @JvmStatic
    fun setETag(url: String, value: String) {
        val eTagKey = url2ETagKey(url)
        map[eTagKey] = value
        // The final true commits the write synchronously.
        eTagSP.put(eTagKey, value, true)
    }

    @JvmStatic
    fun getETag(url: String): String {
        return map[url2ETagKey(url)].orEmpty()
    }

    @JvmStatic
    fun containsETag(url: String) = map.containsKey(url2ETagKey(url))

    @JvmStatic
    fun removeETag(url: String) {
        val eTagKey = url2ETagKey(url)
        if (eTagSP.contains(eTagKey)) {
            eTagSP.remove(eTagKey)
        }
        if (map.containsKey(eTagKey)) {
            map.remove(eTagKey)
        }
    }

    @JvmStatic
    fun clearETag() {
        eTagSP.clear(true)
        map.clear()
    }

    private fun url2ETagKey(url: String): String {
        var eTagKey = ""
        if (url.isNotEmpty() && RegexUtils.isURL(url)) {
            val uri = Uri.parse(url)
            eTagKey = EncryptUtils.encryptSHA1ToString(uri.authority + uri.path)
        }
        return eTagKey
    }
}

const val DATA_FILE_NAME = "meiju_data"

private const val ETAG_FILE_NAME = "mall_etag_cache"
