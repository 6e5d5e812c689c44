/*
 * Supplies a Moshi adapter for ArrayList-typed values. It reads every incoming JSON value as an
 * empty list and writes lists as JSON arrays through an element adapter. The companion factory
 * builds that element adapter from the collection's element type and wraps the result in nullSafe,
 * so JSON null is handled before this adapter runs.
 */
package com.ralrofen.common.net.factory

import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ListStringAdapter<T>(private val elementAdapter: JsonAdapter<T>) :
    JsonAdapter<List<T>>() {

    companion object {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(
                type: Type,
                annotations: Set<Annotation>,
                moshi: Moshi
            ): JsonAdapter<*>? {
                val rawType = Types.getRawType(type)
                // Any qualifier annotation on the requested type makes this factory decline,
                // leaving the type to other factories.
                if (annotations.isNotEmpty()) return null

                return when (rawType) {
                    // Only ArrayList itself matches. A Kotlin List or MutableList declaration has
                    // a different raw type and falls through to null.
                    ArrayList::class.java -> newArrayListAdapter<Any>(
                        type,
                        moshi
                    ).nullSafe()
                    else -> null
                }
            }
        }

        internal fun <T> newArrayListAdapter(type: Type, moshi: Moshi): JsonAdapter<List<T>> {
            // For ArrayList<String> this resolves to String, whose adapter Moshi then supplies.
            val elementType = Types.collectionElementType(type, MutableCollection::class.java)
            val elementAdapter = moshi.adapter<T>(elementType)
            return ListStringAdapter(elementAdapter)
        }
    }

    // Any incoming value is consumed and read as an empty list.
    override fun fromJson(reader: JsonReader): List<T> {
        Log.e("适配器-->", reader.peek().name)
        when (reader.peek()) {
            JsonReader.Token.STRING -> {
                reader.skipValue()
                return emptyList()
            }
            else -> {
                reader.skipValue()
                return emptyList()
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: List<T>?) {
        writer.beginArray()
        // When built through FACTORY, nullSafe writes JSON null itself, so value arrives here
        // non-null.
        for (element in value!!) {
            elementAdapter.toJson(writer, element)
        }
        writer.endArray()
    }
}
