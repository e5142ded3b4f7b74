/*
 * Answers global configuration queries for two IGlobalConfig interfaces from one class. The
 * environment name and server addresses come from AppConfig.envConfig, which AppConfig selects
 * once when it is first used. Logging, plugin debug, public-server, domain, port, channel and
 * similar answers are fixed values that never vary with the environment. getHttpServer maps a key
 * string to the matching EnvConfig field.
 */
package com.renvavex.mall

import com.renvavex.mall.util.AppConfig
import com.taldaren.base.service.IGlobalConfig

/**
 * The second interface has the same simple name in another package, hence its fully qualified
 * name.
 */
class GlobalConfigService : IGlobalConfig, com.branoro.base.common.service.IGlobalConfig {
    override fun getEnv(): String {
        // Gives the same value as getHttpServer("HTTP_SERVER_ENV").
        return AppConfig.envConfig.HTTP_SERVER_ENV
    }

    override fun isEnableLog(): Boolean {
        return false
    }

    override fun isPluginDebug(): Boolean {
        return false
    }

    override fun getDomain(): String? {
        // Null domain and zero port are returned as they are, so callers must handle these absent
        // values themselves.
        return null
    }

    override fun getPort(): Int {
        return 0
    }

    override fun isPublicServer(): Boolean {
        return false
    }

    override fun getChannel(): String {
        // The channel is a constant string and does not follow the selected environment.
        return "000000"
    }

    override fun isIJiaMi(): Boolean {
        return false
    }

    override fun getMopCountlyName(): String {
        // Returns the four-letter text "null", not a null reference, so a null check on the result
        // never succeeds.
        return "null"
    }

    override fun getHttpServer(key: String?): String {
        // Matching is exact and case-sensitive; a null key matches no branch and falls through to
        // else.
        when (key) {
            "HTTP_SERVER_MAS" -> {
                return AppConfig.envConfig.HTTP_SERVER_MAS
            }
            "HTTP_SERVER_MAS_KEY" -> {
                return AppConfig.envConfig.HTTP_SERVER_MAS_KEY
            }
            "HTTP_SERVER_MCC" -> {
                return AppConfig.envConfig.HTTP_SERVER_MCC
            }
            "HTTP_SERVER_MUC" -> {
                return AppConfig.envConfig.HTTP_SERVER_MUC
            }
            "HTTP_SERVER_MUC_SECRET" -> {
                return AppConfig.envConfig.HTTP_SERVER_MUC_SECRET
            }
            "HTTP_SERVER_VOICE" -> {
                return AppConfig.envConfig.HTTP_SERVER_VOICE
            }
            "HTTP_SERVER_IOT" -> {
                return AppConfig.envConfig.HTTP_SERVER_IOT
            }
            "HTTP_SERVER_IOT_SECRET" -> {
                return AppConfig.envConfig.HTTP_SERVER_IOT_SECRET
            }
            "HTTP_SERVER_IOT_CONTROL" -> {
                return AppConfig.envConfig.HTTP_SERVER_IOT_CONTROL
            }
            "HTTP_SERVER_MAS_DOMAIN" -> {
                return AppConfig.envConfig.HTTP_SERVER_MAS_DOMAIN
            }
            "HTTP_SERVER_CC_LOG" -> {
                return AppConfig.envConfig.HTTP_SERVER_CC_LOG
            }
            "HTTP_SERVER_MOA" -> {
                return AppConfig.envConfig.HTTP_SERVER_MOA
            }
            "HTTP_SERVER_CUSTOMER" -> {
                return AppConfig.envConfig.HTTP_SERVER_CUSTOMER
            }
            "HTTP_SERVER_HEALTH" -> {
                return AppConfig.envConfig.HTTP_SERVER_HEALTH
            }
            "HTTP_SERVER_MALL_WEEX" -> {
                return AppConfig.envConfig.HTTP_SERVER_MALL_WEEX
            }
            "HTTP_SERVER_MALL_API" -> {
                return AppConfig.envConfig.HTTP_SERVER_MALL_API
            }
            "HTTP_SERVER_MALL_SLAVE_WEEX" -> {
                return AppConfig.envConfig.HTTP_SERVER_MALL_SLAVE_WEEX
            }
            "HTTP_SERVER_MALL_WEEX_DIST" -> {
                return AppConfig.envConfig.HTTP_SERVER_MALL_WEEX_DIST
            }
            "HTTP_SERVER_CUSTOMER_UPLOAD" -> {
                return AppConfig.envConfig.HTTP_SERVER_CUSTOMER_UPLOAD
            }
            "HTTP_SERVER_ENV" -> {
                return AppConfig.envConfig.HTTP_SERVER_ENV
            }
            "HTTP_SERVER_BASE_CONFIG" -> {
                return AppConfig.envConfig.HTTP_SERVER_BASE_CONFIG
            }
            "HTTP_SERVER_MALL_VIP" -> {
                return AppConfig.envConfig.HTTP_SERVER_MALL_VIP
            }
            "HTTP_SERVER_UPDATE_CONFIG" -> {
                return AppConfig.envConfig.HTTP_SERVER_UPDATE_CONFIG
            }
            else -> {
                // An unknown or null key yields an empty string rather than an exception, so
                // callers must test for it.
                return ""
            }
        }
    }

}
