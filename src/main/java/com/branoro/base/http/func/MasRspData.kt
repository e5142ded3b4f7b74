/*
 * Reduces a MasRsp to its bare data for an RxJava map step. A failed response throws ApiException,
 * and a successful one whose data is null throws NullPointerException rather than emitting null.
 */
package com.branoro.base.http.func

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.MasRsp
import io.reactivex.functions.Function

internal class MasRspData<T> : Function<MasRsp<T>, T> {
    override fun apply(response: MasRsp<T>): T {
        if (response.isSuccess) {
            return response.data ?: throw NullPointerException("response data is null.")
        } else {
            throw ApiException(response.code, response.msg)
        }
    }
}
