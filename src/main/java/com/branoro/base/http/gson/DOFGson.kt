/*
 * Holds a single Gson, built once when the object is first used, that parses MasRsp through
 * MasJsonParser and sends String, Int, Double and Long values through the adapters registered
 * below.
 */
package com.branoro.base.http.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.branoro.base.http.bean.MasRsp

internal object DOFGson {

    val dofGson: Gson

    init {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(MasRsp::class.java, MasJsonParser())
        builder.registerTypeAdapter(String::class.java, NullStringAdapter())
        // Gson matches these adapters by exact type, so Int is registered for both the boxed and
        // primitive class; Double and Long cover only primitives.
        builder.registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
        builder.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
        builder.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
        builder.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
        dofGson = builder.create()
    }
}
