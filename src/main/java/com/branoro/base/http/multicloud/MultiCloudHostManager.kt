/*
 * Works out which backend host should serve a request path by looking it up in a region-based host
 * config. The config is loaded from DataStore or, failing that, from an assets JSON file, and is
 * refreshed from a remote API. init must run first because it sets appContext; it then loads the
 * cached config and region on the IO scope. updateRegionAndConfig looks up a region only when none
 * is known, then asks for a config newer than the one held. resolveHost tries, in order, the
 * fixed-region module patterns, the user-region patterns mapped to currentRegion, default region
 * 0, the backup host, and finally an empty string.
 */
package com.branoro.base.http.multicloud

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branoro.base.http.DOFHttp
import com.branoro.base.http.constant.BaseUrl
import com.branoro.base.log.DOFLogUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.internal.Util

/**
 * 多云接口
 */
object MultiCloudHostManager {

    /**
     * Null until init's coroutine or updateHostConfig assigns it; while null, resolveHost can only
     * return the backup host or "" and getSSEHost returns null.
     */
    internal var hostConfig: GlobalModule? = null

    internal val gson: Gson by lazy { Gson() }

    /**
     * Only URLs on these hosts are rerouted by resolveHttpUrlHost; addAll appends, so repeated
     * hosts are kept as duplicates.
     */
    private val targetHosts: MutableList<String> by lazy { mutableListOf() }

    /**
     * 默认地区 id
     */
    private const val DEFAULT_REGION = 0L
    /**
     * 当前地区标识
     */
    internal var currentRegion: Long? = null
    private var accessToken: String? = null
    private var backupHost: String? = null
    /**
     * 存储在 assets 中的本地配置文件名
     */
    private var hostConfigAssetsFile: String = FILE_NAME_HOST_CONFIG

    internal lateinit var appContext: Context

    private const val PARAM_ALIAS = "alias"

    private const val FILE_NAME_HOST_CONFIG = "multi_cloud_host_config.json"

    /**
     * The delegate gives one DataStore file named multi_cloud_host per process, holding the region
     * id and the config serialized as JSON.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "multi_cloud_host")

    internal val KEY_REGION = longPreferencesKey(name = "region")
    internal val KEY_HOST_CONFIG = stringPreferencesKey(name = "host-config")

    internal fun getDataStore(context: Context) = context.dataStore

    const val HEADER_REGION_SIGN = "regionSign"

    /**
     * SupervisorJob stops one failed launch from cancelling the others, and the handler only logs
     * uncaught errors.
     */
    private val multiCloudScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            DOFLogUtil.e(TAG, throwable.message)
        }
    )

    private val api: MultiCloudHostApi by lazy {
        DOFHttp.createApi(
            MultiCloudHostApi::class.java,
            BaseUrl.MAS,
        )
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        // Loading runs asynchronously, so hostConfig and currentRegion can still be null just
        // after init returns.
        multiCloudScope.launch {
            hostConfig = getLocalHostConfig(appContext)
            DOFLogUtil.i(TAG, "local host config = $hostConfig")

            currentRegion = getRegionFromCache()
            DOFLogUtil.i(TAG, "local region = $currentRegion")
        }
    }

    fun updateRegionAndConfig(isLogin: Boolean) {
        multiCloudScope.launch {
            // A region that is already known, from cache or from updateRegion, skips the network
            // lookup; the config refresh below always runs.
            if (currentRegion == null) {
                if (isLogin) {
                    getUserRegion()
                } else {
                    getRegion()
                }
            }

            // Sending the held version lets the server answer "204" when nothing changed; a null
            // version asks without one.
            updateHostConfig(hostConfig?.version)
        }
    }

    fun setBackupHost(backup: String) {
        backupHost = backup
    }

    fun addTargetHost(hosts: List<String>) {
        if (hosts.isNotEmpty()) {
            // Blank entries are dropped so they never match a URL host.
            targetHosts.addAll(hosts.filter { it.isNotEmpty() })
        }
        DOFLogUtil.i(TAG, "target host: $targetHosts")
    }

    fun setLocalConfigFile(fileName: String) {
        hostConfigAssetsFile = fileName
    }

    /**
     * 根据资源路径，从配置信息中解析出对应的目标域名
     */
    fun resolveHost(path: String): String {
        // For example, "api/user/?a=1#x" becomes "/api/user".
        val optimizedPath = optimizePath(path)

        // Each fixed-region entry ties module regexes to a region id; the first entry with a
        // matching pattern wins, and a region id missing from regions yields null here.
        val fixedRegionHost = hostConfig?.fixedRegion
            ?.firstOrNull { region ->
                region.modules?.any { optimizedPath.matches(it.toRegex()) } ?: false
            }
            ?.let { fixedRegion ->
                hostConfig?.regions?.firstOrNull { it.id == fixedRegion.region }
                    ?.host
            }

        // A user-region pattern match is mapped to currentRegion's host; if currentRegion is null
        // or absent from regions, the mapped element is null and the default region 0 is used
        // instead.
        val resolvedHost = fixedRegionHost ?: hostConfig?.userRegions
            ?.filter { optimizedPath.matches(it.toRegex()) }
            ?.map {
                hostConfig?.regions?.firstOrNull { it.id == currentRegion }
                    ?.host
            }
            ?.firstOrNull() ?: hostConfig?.regions
            ?.firstOrNull { it.id == DEFAULT_REGION }
            ?.host

        DOFLogUtil.d(TAG, "resolved host = $resolvedHost, target path = $optimizedPath")
        // Returns an empty string when neither the config nor a backup host gives an answer.
        return resolvedHost ?: backupHost ?: ""
    }

    internal fun resolveHttpUrlHost(url: HttpUrl): String {
        // Returns "" for hosts that were never registered through addTargetHost.
        if (!targetHosts.contains(url.host())) {
            return ""
        }

        // A non-empty alias query parameter replaces the URL path as the routing key.
        val path = url.queryParameter(PARAM_ALIAS)?.takeIf { it.isNotEmpty() }
            ?: url.encodedPath()
        return resolveHost(path)
    }

    /**
     * 优化 path
     *
     * 1.从参数或者锚点中截取 path
     * 2.若存在尾随斜杠，删除
     * 3.如果没有以正斜杠开头，在前缀补充上正斜杠
     */
    private fun optimizePath(path: String): String {
        return try {
            // Gives the index of the first '?' or '#', or path.length if there is neither, so the
            // substring keeps the whole path in that case.
            val queryOrTagIndex =
                Util.delimiterOffset(path, 0, path.length, "?#")
            var normalizedPath = path.substring(0, queryOrTagIndex)
            // Only one trailing slash is removed, so "/" becomes "" and stays empty below.
            normalizedPath = normalizedPath.removeSuffix(suffix = "/")
            if (normalizedPath.isNotEmpty() && normalizedPath[0].toString() != "/") {
                normalizedPath = "/$normalizedPath"
            }
            normalizedPath
        } catch (e: Exception) {
            DOFLogUtil.e(TAG, "Error on processing path: ${e.message}")
            ""
        }
    }

    /**
     * 从数据库或者 assets 中获取本地已存的 host 配置
     */
    internal suspend fun getLocalHostConfig(context: Context): GlobalModule? {
        // The cached config takes priority; the assets file is read only when the cache is missing
        // or cannot be parsed.
        return getLocalHostConfigFromCache(context) ?: getLocalHostConfigFromAssets(context)
    }

    /**
     * 从数据库中获取本地已存的 host 配置
     */
    private suspend fun getLocalHostConfigFromCache(context: Context): GlobalModule? {
        // A missing key gives "", which Gson parses to null, so a first launch falls through to
        // assets.
        val cacheConfigStr = getDataStore(context).data.map {
            it[KEY_HOST_CONFIG] ?: ""
        }.first()

        DOFLogUtil.d(TAG, "config json from datastore: $cacheConfigStr")
        return try {
            gson.fromJson<GlobalModule>(
                cacheConfigStr,
                object : TypeToken<GlobalModule>() {}.type,
            )
        } catch (e: Exception) {
            DOFLogUtil.e(TAG, "Error on getting config from datastore: ${e.message}")
            null
        }
    }

    /**
     * 从 assets 中获取本地配置的配置文件
     */
    private fun getLocalHostConfigFromAssets(context: Context): GlobalModule? {
        return try {
            // use closes the stream; a missing file throws and is caught below as null.
            val configStr = context.assets.open(hostConfigAssetsFile)
                .use { it.readBytes() }.toString(Charsets.UTF_8)
            DOFLogUtil.d(TAG, "config json from assets: $configStr")
            gson.fromJson<GlobalModule>(
                configStr,
                object : TypeToken<GlobalModule>() {}.type,
            )
        } catch (e: Exception) {
            DOFLogUtil.e(TAG, "Error on getting config from assets: ${e.message}")
            null
        }
    }

    internal suspend fun updateHostConfig(version: String?) {
        try {
            val response = api.globalModule(version)
            when (response.code) {
                "0" -> {
                    // Data that is not a GlobalModule ends the update with no change.
                    val config = response.data as? GlobalModule ?: return
                    hostConfig = config
                    // The in-memory config is replaced before saving, so a failed write still
                    // affects this session but not the next init.
                    try {
                        // 更新 host 配置存储
                        getDataStore(appContext).edit {
                            it[KEY_HOST_CONFIG] = gson.toJson(config)
                        }
                    } catch (e: Exception) {
                        DOFLogUtil.e(
                            TAG,
                            "Save host config failed: ${e.message}"
                        )
                    }
                }
                // 配置未更新
                "204" -> Unit
                else -> DOFLogUtil.e(
                    TAG,
                    "Update host config failed: ${response.msg}"
                )
            }
        } catch (e: Exception) {
            DOFLogUtil.e(
                TAG,
                "Update host config failed: ${e.message}"
            )
        }
    }

    /**
     * Null when no region was ever stored, which makes updateRegionAndConfig look the region up
     * again.
     */
    internal suspend fun getRegionFromCache(): Long? {
        return getDataStore(appContext)
            .data
            .map { it[KEY_REGION] }
            .firstOrNull()
    }

    internal suspend fun getRegion() {
        DOFLogUtil.d(TAG, "Getting region...")
        try {
            val response = api.globalRegion()
            when (response.code) {
                "0" -> {
                    val region = response.data as? Long ?: return
                    // Unlike getUserRegion, the anonymous region is kept in memory only and not
                    // saved to DataStore.
                    currentRegion = region
                }
                else -> DOFLogUtil.e(
                    TAG,
                    "Get region failed: ${response.msg}"
                )
            }
        } catch (e: Exception) {
            DOFLogUtil.e(
                TAG,
                "Get region failed: ${e.message}"
            )
        }
    }

    internal suspend fun getUserRegion() {
        DOFLogUtil.d(TAG, "Getting user region...")
        try {
            val response = api.userRegion()
            when (response.code) {
                "0" -> {
                    (response.data as? Long?)?.let {
                        // Goes through updateRegion so the user's region is also saved.
                        updateRegion(it)
                    }
                }
                else -> DOFLogUtil.e(
                    TAG,
                    "Get user region failed: ${response.msg}"
                )
            }
        } catch (e: Exception) {
            DOFLogUtil.e(
                TAG,
                "Get user region failed: ${e.message}"
            )
        }
    }

    fun updateRegion(region: Long?) {
        // Set before the write completes, so resolveHost sees the new region at once; a null
        // region removes the key so the next start looks it up again.
        currentRegion = region
        multiCloudScope.launch {
            try {
                getDataStore(appContext).edit {
                    if (region != null) {
                        it[KEY_REGION] = region
                    } else {
                        it.remove(KEY_REGION)
                    }
                }
            } catch (e: Exception) {
                DOFLogUtil.e(
                    TAG,
                    "Update region failed: ${e.message}"
                )
            }
        }
    }

    fun setAccessToken(token: String?) {
        accessToken = token
    }

    fun getRegionSign(): String? {
        // Without a token there is no sign.
        return if (accessToken.isNullOrEmpty()) {
            null
        } else {
            // MD5 of the token followed by the region as text, e.g. token "abc" and region 2 hash
            // "abc2"; a null region appends "null".
            EncryptUtils.encryptMD5ToString(accessToken + currentRegion)
        }
    }

    /**
     * 获取 sse 长连接域名
     */
    fun getSSEHost(): String? {
        // Falls back to the SSE host of default region 0, or null; the backup host is not used
        // here.
        val sseRegionInfo = hostConfig?.sseRegions?.firstOrNull { it.id == currentRegion }
        return sseRegionInfo?.host ?: hostConfig?.sseRegions?.firstOrNull { it.id == DEFAULT_REGION }?.host
    }

}
