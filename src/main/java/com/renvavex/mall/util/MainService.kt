/*
 * Forwards IMain environment change requests to AppConfig.switchEnv unchanged.
 */
package com.renvavex.mall.util

import com.taldaren.base.service.IMain

class MainService : IMain {
    override fun changeEnv(env: String) {
        AppConfig.switchEnv(env)
    }
}
