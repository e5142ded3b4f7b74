/*
 * Helpers for phone numbers: one masks the middle four digits of an 11-digit number, and two regex
 * checks validate it. One check accepts any 11 digits, and the other also requires a 13 to 19
 * prefix.
 */
package com.branoro.base.util

import kotlin.jvm.JvmStatic

object NumberUtils {
    /**
     * 手机号脱敏 mask 处理
     */
    @JvmStatic
    fun mobileMask(mobile: String): String {
        // Input that is not exactly 11 digits comes back unchanged, including null-like empty
        // strings and numbers with spaces.
        if (!checkMobileDigits(mobile)) {
            return mobile
        }
        val regex = Regex("(\\d{3})(\\d{4})(\\d{4})")
        // Example: 13812345678 becomes 138****5678, because group $2 is replaced by the asterisks.
        return mobile.replace(regex, "$1****$3")
    }

    /**
     * 检查手机号码是否是一个符合要求的手机号码, 目标结构是以13到19开头的,总共11位纯数字组成的号码
     * @return true -> 合格的手机号码,否则返回一个false
     */
    @JvmStatic
    fun checkIsMobileValid(mobile: String?): Boolean {
        val regex = Regex("(1[3-9])\\d{9}")
        // Regex.matches needs the whole string to fit, so 12 digits or a leading 12 fail.
        return !mobile.isNullOrEmpty() && regex.matches(mobile)
    }

    /**
     * 检查手机号码是否由11位纯数字组成
     * @return true -> 合格的手机号码,否则返回一个false
     */
    @JvmStatic
    fun checkMobileDigits(mobile: String?): Boolean {
        val regex = Regex("\\d{11}")
        return !mobile.isNullOrEmpty() && regex.matches(mobile)
    }
}
