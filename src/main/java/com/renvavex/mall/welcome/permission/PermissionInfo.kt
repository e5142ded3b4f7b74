/*
 * Holds one permission entry for display; two entries are equal, and hash alike, exactly when
 * their permission arrays hold the same strings in the same order, whatever the other fields.
 */
package com.renvavex.mall.welcome.permission

data class PermissionInfo(
    val title: String,
    val description: String,
    val iconResId: Int,
    val permission: Array<String>,
    var isCheck: Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PermissionInfo

        if (!permission.contentEquals(other.permission)) return false

        return true
    }

    override fun hashCode(): Int {
        return permission.contentHashCode()
    }
}
