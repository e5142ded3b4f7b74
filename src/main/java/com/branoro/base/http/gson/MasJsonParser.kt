/*
 * Gson deserializer for MasRsp that copies code and msg and decodes data as the type argument of
 * the requested MasRsp. Unlike CCSJsonParser, it reads no success field and keeps arrays and
 * scalar data.
 */
package com.branoro.base.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.branoro.base.http.bean.MasRsp
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class MasJsonParser : JsonDeserializer<MasRsp<Any?>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MasRsp<Any?> {
        val rsp = MasRsp<Any?>()
        if (json != null && json.isJsonObject) {
            val jsonObject = json.asJsonObject
            if (jsonObject.has("code")) {
                rsp.code = jsonObject["code"].asString
            }
            if (jsonObject.has("msg") && jsonObject["msg"] !is JsonNull) {
                rsp.msg = jsonObject["msg"].asString
            }
            if (context != null && jsonObject.has("data")) {
                val dataElement = jsonObject["data"]
                // Read before the branches, so a raw MasRsp type fails this cast even when data is
                // JSON null.
                val type = (typeOfT as ParameterizedType).actualTypeArguments[0]
                if (dataElement.isJsonObject || dataElement.isJsonArray) {
                    rsp.data = context.deserialize<Any>(jsonObject["data"], type)
                } else if (dataElement.isJsonNull) {
                    rsp.data = null
                } else {
                    // Scalars such as a string or number are decoded as well, but one that does
                    // not fit the target type leaves data null instead of failing the whole
                    // response.
                    try {
                        rsp.data = context.deserialize(jsonObject["data"], type)
                    } catch (e: Exception) {
                        rsp.data = null
                    }
                }
            }
        }
        return rsp
    }
}
