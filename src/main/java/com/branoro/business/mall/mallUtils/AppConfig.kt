/*
 * Top-level configuration that holds optional base server settings and optional theme settings.
 */
package com.branoro.business.mall.mallUtils

data class AppConfig(
    val baseConfig: BaseConfig?,
    val themeConfig: ThemeConfig?
)
