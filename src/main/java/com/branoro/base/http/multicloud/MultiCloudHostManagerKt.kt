/*
 * Defines the package-level log tag string for multi-cloud host code.
 */
package com.branoro.base.http.multicloud

const val TAG = "MultiCloudHost"
