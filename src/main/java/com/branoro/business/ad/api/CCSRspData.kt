/*
 * Unwraps a CCSRsp into its data for use in RxJava chains, throwing ApiException with the
 * response's code and message when isSuccess is false.
 */
package com.branoro.business.ad.api

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.CCSRsp
import io.reactivex.functions.Function

class CCSRspData<T> : Function<CCSRsp<T>, T> {
    override fun apply(response: CCSRsp<T>): T {
        if (!response.isSuccess) {
            throw ApiException(response.code, response.msg)
        }
        // A successful response without data also fails, so callers only ever get a non-null T.
        return response.data ?: throw NullPointerException("response data is null.")
    }
}
