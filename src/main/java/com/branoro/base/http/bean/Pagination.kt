/*
 * Paging metadata with a derived flag for whether another page exists.
 */
package com.branoro.base.http.bean

data class Pagination(
    val countFlag: Boolean? = null,
    val pageNo: Int? = null,
    val count: Int? = null,
    val pageSize: Int? = null
) {
    val hasNextPage: Boolean?
        get() = if (count != null && pageNo != null && pageSize != null) {
            count > pageNo.times(pageSize)
        } else null
}
