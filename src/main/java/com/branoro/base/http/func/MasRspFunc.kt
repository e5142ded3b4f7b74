/*
 * Maps a MasRsp for an RxJava step without failing on null data. Failure throws ApiException with
 * code and msg; success wraps data, even null, in Optional so the stream can carry it.
 */
package com.branoro.base.http.func

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.MasRsp
import com.branoro.base.http.bean.Optional
import io.reactivex.functions.Function

internal class MasRspFunc<T> : Function<MasRsp<T>, Optional<T?>> {
    override fun apply(apiResponse: MasRsp<T>): Optional<T?> {
        if (!apiResponse.isSuccess) {
            throw ApiException(apiResponse.code, apiResponse.msg)
        }
        return Optional(apiResponse.data)
    }
}
