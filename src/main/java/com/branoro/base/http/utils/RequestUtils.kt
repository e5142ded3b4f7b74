/*
 * Builds OkHttp request bodies with the JSON media type, either by serializing any object with
 * Gson or by wrapping a JSON string unchanged.
 */
package com.branoro.base.http.utils

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

object RequestUtils  {
    fun createBody(any: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), Gson().toJson(any))
    }
    fun createBody(jsonStr: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), jsonStr)
    }
}
