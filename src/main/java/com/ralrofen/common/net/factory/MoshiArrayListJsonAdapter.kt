/*
 * Moshi asks FACTORY about each requested type. It answers only for an unqualified raw ArrayList,
 * and builds the element adapter from the same Moshi instance. The result is wrapped in nullSafe,
 * so a JSON null becomes a null list and never reaches fromJson. Each element is then read and
 * written by that element adapter.
 */
package com.ralrofen.common.net.factory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/** Reads and writes `java.util.ArrayList<E>` as a JSON array (Moshi has no adapter of its own for it). */
class MoshiArrayListJsonAdapter<E>(private val elementAdapter: JsonAdapter<E>) : JsonAdapter<ArrayList<E>>() {

    override fun fromJson(reader: JsonReader): ArrayList<E> {
        val list = ArrayList<E>()
        reader.beginArray()
        while (reader.hasNext()) {
            // The cast is unchecked because the element adapter was built for Any from the
            // collection's element type.
            @Suppress("UNCHECKED_CAST")
            list.add(elementAdapter.fromJson(reader) as E)
        }
        reader.endArray()
        return list
    }

    override fun toJson(writer: JsonWriter, value: ArrayList<E>?) {
        writer.beginArray()
        value?.forEach { elementAdapter.toJson(writer, it) }
        writer.endArray()
    }

    companion object {
        @JvmField
        val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            if (annotations.isNotEmpty() || Types.getRawType(type) != ArrayList::class.java) {
                null
            } else {
                val elementType = Types.collectionElementType(type, Collection::class.java)
                MoshiArrayListJsonAdapter(moshi.adapter<Any>(elementType)).nullSafe()
            }
        }
    }
}
