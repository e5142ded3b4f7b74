/*
 * Declares the log tag constant for this package's UnionPay code.
 */
@file:JvmName("UnionPayHelperKt")

package com.renvavex.pay.uppay

private const val TAG = "UnionPayHelper"
