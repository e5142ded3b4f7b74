/*
 * Contract for a service that switches the app's host environment.
 */
package com.taldaren.base.service

interface IMain {
    /**
     * 切换Host环境
     */
    fun changeEnv(env: String)
}
