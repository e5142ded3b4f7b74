/*
 * Groups seven Weex bridge implementations for one WXSDKInstance into a single immutable holder.
 * The private constructor means the nested Builder is the only way to create a manager. The
 * Builder fills each slot with a Default*Impl bound to the instance. Each custom* call replaces
 * one slot and returns the builder for chaining, and build copies the current slots into a new
 * manager.
 */
package com.branoro.service.weex.common

import com.branoro.service.weex.common.bridge.IBasicBridge
import com.branoro.service.weex.common.bridge.IDeviceBridge
import com.branoro.service.weex.common.bridge.IEncryptionBridge
import com.branoro.service.weex.common.bridge.IFileStorageBridge
import com.branoro.service.weex.common.bridge.IMediaBridge
import com.branoro.service.weex.common.bridge.IUIBridge
import com.branoro.service.weex.common.bridge.IWifiBridge
import com.branoro.service.weex.common.bridge.impl.DefaultBasicBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultDeviceBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultEncryptionBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultFileStorageBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultMediaBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultUIBridgeImpl
import com.branoro.service.weex.common.bridge.impl.DefaultWifiBridgeImpl
import com.taobao.weex.WXSDKInstance

/**
 * Every property is a val set once from the Builder. The builder does not check that a custom
 * bridge was built with the same sdkInstance.
 */
class WeexBaseBridgeManager private constructor(
    val sdkInstance: WXSDKInstance,
    val basicBridge: IBasicBridge,
    val deviceBridge: IDeviceBridge,
    val encryptionBridge: IEncryptionBridge,
    val fileStorageBridge: IFileStorageBridge,
    val mediaBridge: IMediaBridge,
    val uiBridge: IUIBridge,
    val wifiBridge: IWifiBridge
) {

    /**
     * All seven defaults are created as soon as the Builder is constructed, so a default is still
     * instantiated even when it is later replaced.
     */
    class Builder(private val sdkInstance: WXSDKInstance) {
        private var basicBridge: IBasicBridge = DefaultBasicBridgeImpl(sdkInstance)
        private var deviceBridge: IDeviceBridge = DefaultDeviceBridgeImpl(sdkInstance)
        private var encryptionBridge: IEncryptionBridge = DefaultEncryptionBridgeImpl(sdkInstance)
        private var fileStorageBridge: IFileStorageBridge = DefaultFileStorageBridgeImpl(sdkInstance)
        private var mediaBridge: IMediaBridge = DefaultMediaBridgeImpl(sdkInstance)
        private var uiBridge: IUIBridge = DefaultUIBridgeImpl(sdkInstance)
        private var wifiBridge: IWifiBridge = DefaultWifiBridgeImpl(sdkInstance)

        /**
         * Each custom* method overwrites one slot, and calling it twice keeps the last value. For
         * example, Builder(i).customUIBridge(a).customWifiBridge(b).build() uses a and b, plus the
         * five defaults.
         */
        fun customBasicBridge(basicBridge: IBasicBridge): Builder {
            this.basicBridge = basicBridge
            return this
        }

        fun customDeviceBridge(deviceBridge: IDeviceBridge): Builder {
            this.deviceBridge = deviceBridge
            return this
        }

        fun customEncryptionBridge(encryptionBridge: IEncryptionBridge): Builder {
            this.encryptionBridge = encryptionBridge
            return this
        }

        fun customFileStorageBridge(fileStorageBridge: IFileStorageBridge): Builder {
            this.fileStorageBridge = fileStorageBridge
            return this
        }

        fun customMediaBridge(mediaBridge: IMediaBridge): Builder {
            this.mediaBridge = mediaBridge
            return this
        }

        fun customUIBridge(uiBridge: IUIBridge): Builder {
            this.uiBridge = uiBridge
            return this
        }

        fun customWifiBridge(wifiBridge: IWifiBridge): Builder {
            this.wifiBridge = wifiBridge
            return this
        }

        /**
         * build can be called more than once. Each call returns a new manager that shares the same
         * bridge objects as the others.
         */
        fun build(): WeexBaseBridgeManager {
            return WeexBaseBridgeManager(
                sdkInstance = sdkInstance,
                basicBridge = basicBridge,
                deviceBridge = deviceBridge,
                encryptionBridge = encryptionBridge,
                fileStorageBridge = fileStorageBridge,
                mediaBridge = mediaBridge,
                uiBridge = uiBridge,
                wifiBridge = wifiBridge
            )
        }
    }
}
