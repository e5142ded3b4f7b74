/*
 * Gson deserializer that builds a CCSRsp field by field, copying code, success and msg when
 * present and decoding data as the type argument of the requested CCSRsp. Fields missing from the
 * JSON keep CCSRsp's own defaults.
 */
package com.branoro.base.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.branoro.base.http.bean.CCSRsp
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class CCSJsonParser : JsonDeserializer<CCSRsp<Any>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CCSRsp<Any> {
        val rsp: CCSRsp<Any> = CCSRsp()
        if (json != null && json.isJsonObject) {
            val jsonObject = json.asJsonObject
            if (jsonObject.has("code")) {
                rsp.code = jsonObject.get("code").asString
            }
            if (jsonObject.has("success")) {
                rsp.isSuccess = jsonObject.get("success").asBoolean
            }
            // A JSON null msg is skipped because asString on JsonNull throws.
            if (jsonObject.has("msg") && jsonObject.get("msg") !is JsonNull) {
                rsp.msg = jsonObject.get("msg").asString
            }
            if (context != null && jsonObject.has("data")) {
                if (jsonObject.get("data").isJsonObject) {
                    // typeOfT must be parameterized: for CCSRsp<User> this yields User, and a raw
                    // CCSRsp type makes the cast throw.
                    val type = (typeOfT as ParameterizedType).actualTypeArguments[0]
                    rsp.data = context.deserialize(jsonObject.get("data"), type)
                } else {
                    // Arrays, strings, numbers and JSON null all end up as null data here, unlike
                    // in MasJsonParser.
                    rsp.data = null
                }
            }
        }
        return rsp
    }
}
