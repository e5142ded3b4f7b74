/*
 * Fetches the device OAID through the MdidSdkHelper SDK and passes it to an AppIdsUpdater,
 * retrying when the id is empty or all zeros. getDeviceIds loads a certificate from assets, sets a
 * global timeout and calls InitSdk with this object as the listener. Results arrive through
 * onSupport, which the SDK calls and which the failure branches of getDeviceIds call directly with
 * a new IdSupplierImpl. onSupport forwards a valid OAID, or it schedules another getDeviceIds
 * after a one-second delay; once the retries run out it reports null. isCertInit and retryCount
 * persist across these calls on one instance.
 */
package com.branoro.base.util.mobile

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.branoro.base.log.DOFLogUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
class MIITHelper(
    private val appContext: Context,
    private val appIdsUpdater: AppIdsUpdater
) : IIdentifierListener {
    companion object {
        private const val TAG = "MIITHelper"

        /** 证书文件名称 */
        private const val ASSET_FILE_NAME_CERT = "com.branoro.ai.appliances.cert.pem"

        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_INTERVAL_MILLS = 1000L
    }

    /** 证书是否已经初始化 */
    private var isCertInit = false

    /** 是否打开日志debug */
    private var isSDKLogOn = false

    /** 当前重试次数 */
    private var retryCount = 0

    /**
     * A null supplier is logged and ends the flow here without calling appIdsUpdater.
     */
    override fun onSupport(supplier: IdSupplier?) {
        if (supplier == null) {
            DOFLogUtil.w(TAG, "onSupport: supplier is null")
            return
        }
        val support = supplier.isSupported
        val limited = supplier.isLimited

        val oaid = supplier.oaid
        DOFLogUtil.i(TAG, "onSupport: ids: \n${
            """
            support: ${if (support) "true" else "false"}
            limit: ${if (limited) "true" else "false"}
            OAID: $oaid
            """.trimIndent()
        }")

        // 对valid check
        if (isValidOAID(oaid)) {
            appIdsUpdater.onSupportOAID(oaid)
        } else {
            // 需要对OAID进行重试获取
            DOFLogUtil.i(TAG, "start retry, count = $retryCount")
            // The post-increment compares the old count, so values 0, 1 and 2 retry; the fourth
            // invalid result reports null. retryCount is not reset anywhere in this class, so the
            // budget is shared by every getDeviceIds call on this instance.
            if (retryCount++ < MAX_RETRY_COUNT) {
                // 重试
                GlobalScope.launch {
                    delay(RETRY_INTERVAL_MILLS)
                    this@MIITHelper.getDeviceIds()
                }
            } else {// 超出重试次数，直接返回。
                appIdsUpdater.onSupportOAID(null)
            }
        }
    }

    fun getDeviceIds() {
        DOFLogUtil.i(TAG, "sdk version = ${MdidSdkHelper.SDK_VERSION_CODE}")
        // 启动前先初始化证书
        if (!isCertInit) {
            // A false result or a caught Error leaves isCertInit false, so the next getDeviceIds
            // tries again. Only Error subclasses are caught here and in the other SDK calls, so
            // Exceptions propagate to the caller.
            isCertInit = try {
                MdidSdkHelper.InitCert(appContext,
                    loadPemFromAssetFile(appContext, ASSET_FILE_NAME_CERT)
                )
            } catch (e: Error) {
                DOFLogUtil.e(TAG, "cert init error = ${e.message}")
                false
            }
            if (!isCertInit) {
                DOFLogUtil.w(TAG, "getDeviceIds: cert init failed")
            }
        }
        // 设置全局超时时间
        try {
            MdidSdkHelper.setGlobalTimeout(5000)
        } catch (e: Error) {
            DOFLogUtil.e(TAG, "set timeout error = ${e.message}")
        }
        // Set to the sdk call error code if InitSdk throws, so that path still ends in onSupport.
        var errorCode = 0
        // 获取设备信息标识, 先校验证书, 然后拿到了需要的值. errorCode是获取过程中的异常信息code
        try {
            errorCode =
                MdidSdkHelper.InitSdk(appContext, isSDKLogOn, this)
        } catch (e: Error) {
            DOFLogUtil.e(TAG, "init sdk error = ${e.message}")
            errorCode = 1008615
        }
        val supplier = IdSupplierImpl()
        // The branches that call onSupport pass a new IdSupplierImpl, so the retry or
        // null-reporting logic still runs on failure. The sync-ok, async-delay and unknown-code
        // branches only log.
        when (errorCode) {
            1008614 -> DOFLogUtil.i(TAG, "result delay (async)")

            1008615 -> {
                DOFLogUtil.w(TAG, "sdk call error")
                onSupport(supplier)
            }

            1008611 -> {
                DOFLogUtil.w(TAG, "manufacturer not supported")
                onSupport(supplier)
            }

            1008612 -> {
                DOFLogUtil.w(TAG, "device not supported")
                onSupport(supplier)
            }

            1008613 -> {
                DOFLogUtil.w(TAG, "failed to load config file")
                onSupport(supplier)
            }

            1008616 -> {
                DOFLogUtil.w(TAG, "cert not init or check not pass")
                onSupport(supplier)
            }

            1008610 -> DOFLogUtil.i(TAG, "result ok (sync)")

            else -> DOFLogUtil.w(TAG, "getDeviceIds: unknown code: $errorCode")
        }
    }

    private fun loadPemFromAssetFile(context: Context, assetFileName: String): String {
        try {
            // The asset is read line by line, with a newline appended to each line, and use closes
            // the reader. An IOException returns an empty string, which is still passed to
            // InitCert.
            val ins = context.assets.open(assetFileName)
            val reader = BufferedReader(
                InputStreamReader(ins)
            )
            reader.use {
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append('\n')
                }
                return sb.toString()
            }
        } catch (e: IOException) {
            DOFLogUtil.e(TAG, "loadPemFromAssetFile failed")
        }
        return ""
    }

    /**
     * 验证OAID得有效性：非空 && 不全是0
     */
    private fun isValidOAID(oaid: String): Boolean {
        // Example: "" and "000000" are rejected, while "0a0" is accepted because 0+ must match the
        // whole string.
        val regex = Regex("0+")
        return oaid.isNotEmpty() && !regex.matches(oaid)
    }
}
