/*
 * Alias paths used in MultiCloudHostApi queries and matched by MultiCloudHostInterceptor to skip
 * the region sign.
 */
package com.branoro.base.http.multicloud

const val API_GLOBAL_REGION = "/mj/global/region"

const val API_GLOBAL_MODULE = "/mj/global/module"
