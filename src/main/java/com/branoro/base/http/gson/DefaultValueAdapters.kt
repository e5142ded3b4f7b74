/*
 * Gson type adapters that read loose JSON values without failing. Each turns the token into text
 * and parses it with the subclass's parse. Null, arrays, objects and text that will not parse give
 * the subclass's default. Writing sends null as JSON null and any other value through writeValue,
 * which writes numbers unless overridden, as the String adapter does.
 */
package com.branoro.base.http.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient readers for the server's loose JSON: null (or text that is no number) reads as 0 for
 * numbers and as "" for strings, instead of failing the whole response.
 */
internal abstract class DefaultValueAdapter<T : Any>(private val default: T) : TypeAdapter<T>() {

    abstract fun parse(text: String): T

    override fun read(reader: JsonReader): T {
        // Booleans become the text true or false. The String adapter keeps that text as is, but
        // the number adapters throw NumberFormatException on it and so return 0.
        val text: String = when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                return default
            }
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            else -> {
                reader.skipValue()
                return default
            }
        }
        return try {
            parse(text)
        } catch (e: NumberFormatException) {
            default
        }
    }

    override fun write(writer: JsonWriter, value: T?) {
        if (value == null) writer.nullValue() else writeValue(writer, value)
    }

    open fun writeValue(writer: JsonWriter, value: T) {
        writer.value(value as Number)
    }
}

internal class NullStringAdapter : DefaultValueAdapter<String>("") {
    override fun parse(text: String): String = text
    override fun writeValue(writer: JsonWriter, value: String) {
        writer.value(value)
    }
}

internal class IntegerDefault0Adapter : DefaultValueAdapter<Int>(0) {
    /**
     * Decimal text is cut toward zero, so 3.7 gives 3. Out-of-range text such as 3000000000 throws
     * and reads as 0.
     */
    override fun parse(text: String): Int = if (text.contains('.')) text.toDouble().toInt() else text.toInt()
}

internal class LongDefault0Adapter : DefaultValueAdapter<Long>(0L) {
    override fun parse(text: String): Long = if (text.contains('.')) text.toDouble().toLong() else text.toLong()
}

internal class DoubleDefault0Adapter : DefaultValueAdapter<Double>(0.0) {
    override fun parse(text: String): Double = text.toDouble()
}
