/*
 * Turns a CCSRsp into its data for an RxJava map step. A failed response throws ApiException, with
 * an empty message when msg is null; otherwise data, even null, is wrapped in Optional.
 */
package com.branoro.base.http.func

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.CCSRsp
import com.branoro.base.http.bean.Optional
import io.reactivex.functions.Function

internal class CCSRspFunc<T> : Function<CCSRsp<T>, Optional<T?>> {
    override fun apply(apiResponse: CCSRsp<T>): Optional<T?> {
        if (!apiResponse.isSuccess) {
            throw ApiException(apiResponse.code, apiResponse.msg ?: "")
        }
        return Optional(apiResponse.data)
    }
}
