/*
 * Moshi takes each @FromJson/@ToJson pair as the adapter for that primitive type. Every reader
 * calls isNull first and returns zero on a JSON null. The writers always emit the number, so a
 * null that was read as 0 is written back as 0.
 */
package com.ralrofen.common.net.factory

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/** Reads a JSON null as 0 for the app's non-null number fields (Int, Long, Float, Double). */
class ZeroWhenNullAdapter {
    /**
     * peek does not consume the token, so a null has to be skipped with nextNull or the reader
     * stays on it.
     */
    private fun isNull(reader: JsonReader): Boolean =
        (reader.peek() == JsonReader.Token.NULL).also { if (it) reader.nextNull<Any>() }

    @FromJson
    fun intFromJson(reader: JsonReader): Int = if (isNull(reader)) 0 else reader.nextInt()

    @ToJson
    fun intToJson(writer: JsonWriter, value: Int) {
        writer.value(value.toLong())
    }

    @FromJson
    fun longFromJson(reader: JsonReader): Long = if (isNull(reader)) 0L else reader.nextLong()

    @ToJson
    fun longToJson(writer: JsonWriter, value: Long) {
        writer.value(value)
    }

    /**
     * The value is read as a double and narrowed, so it keeps only float precision.
     */
    @FromJson
    fun floatFromJson(reader: JsonReader): Float = if (isNull(reader)) 0f else reader.nextDouble().toFloat()

    @ToJson
    fun floatToJson(writer: JsonWriter, value: Float) {
        writer.value(value.toDouble())
    }

    @FromJson
    fun doubleFromJson(reader: JsonReader): Double = if (isNull(reader)) 0.0 else reader.nextDouble()

    @ToJson
    fun doubleToJson(writer: JsonWriter, value: Double) {
        writer.value(value)
    }
}
