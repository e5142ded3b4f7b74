/*
 * Device makers that skip the jump prompt, and the stored record of allowed packages.
 */
@file:JvmName("JumpAppUtilKt")

package com.taldaren.common.utils

import com.blankj.utilcode.util.SPUtils

internal val whiteList = arrayListOf("Xiaomi") //白名单

internal val jumpRecord = SPUtils.getInstance("APP_JUMP_RECORD") //缓存记录
