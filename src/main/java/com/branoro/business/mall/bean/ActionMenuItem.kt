package com.branoro.business.mall.bean

/**
 * ActionMenu 数据结构
 */
data class ActionMenuItem(val key: String, val icon: String, val title: String, val tag: Int) {

    // Items are identified by their tag only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ActionMenuItem
        return tag == other.tag
    }

    /**
     * Returns the tag itself, so equal items always share a hash code.
     */
    override fun hashCode(): Int {
        return tag
    }
}
