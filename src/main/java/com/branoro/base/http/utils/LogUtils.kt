/*
 * Pretty-prints a JSON string one character at a time without parsing it. A line break and tab
 * indent follow each opening bracket and each comma, and come before each closing bracket, with
 * one tab per nesting level.
 */
package com.branoro.base.http.utils

object LogUtils {
    fun formatJson(jsonStr: String?): String {
        // Null and empty input both give an empty string.
        if (jsonStr == null || jsonStr == "") return ""
        val sb = StringBuilder()
        var last: Char
        var current: Char = '\u0000'
        var indent = 0
        for (i in jsonStr.indices) {
            last = current
            current = jsonStr[i]
            when (current) {
                '{', '[' -> {
                    sb.append(current).append('\n')
                    indent++
                    addIndentBlank(sb, indent)
                }
                ']', '}' -> {
                    // For example, {"a":[1]} comes out as five lines: {, then tab "a":[, then two
                    // tabs 1, then tab ], then }.
                    sb.append('\n')
                    indent--
                    addIndentBlank(sb, indent)
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    // A comma that comes right after a backslash stays on its line and gets no
                    // indent.
                    if (last != '\\') {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
        }
        return sb.toString()
    }

    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        if (indent > 0) {
            for (i in 0 until indent) {
                sb.append('\t')
            }
        }
    }
}
