/*
 * Server environment settings, each of which defaults to an empty string.
 */
package com.branoro.business.mall.mallUtils

data class BaseConfig(val dist:String = "",val masterDomain:String = "",val slaveDomain:String="")
