/*
 * Builds a Retrofit converter factory whose response converter reads each body as one JSON object.
 * It rewrites that object into a code/message/data envelope and hands the resulting text to a
 * Moshi adapter for the requested type. The default Moshi from create() registers
 * KotlinJsonAdapterFactory, MoshiArrayListJsonAdapter.FACTORY and ZeroWhenNullAdapter. No
 * request-body converter is overridden, so this factory converts responses only.
 */
package com.ralrofen.common.net.factory

import android.util.Log
import com.ralrofen.common.net.exception.ErrorCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import okhttp3.ResponseBody
import okio.ByteString.Companion.decodeHex
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

class SafeMoshiConverterFactory(private val moshi: Moshi) :
    Converter.Factory() {

    companion object {

        fun create(): SafeMoshiConverterFactory {
            // Moshi consults factories in the order they are added here, ahead of its built-in
            // adapters.
            return create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .add(MoshiArrayListJsonAdapter.FACTORY)
                    .add(ZeroWhenNullAdapter())
                    .build()
            )
        }

        fun create(moshi: Moshi): SafeMoshiConverterFactory {
            return SafeMoshiConverterFactory(moshi)
        }
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // The method's annotations are passed through MoshiJsonAnnotations.get, so JSON qualifiers
        // on the Retrofit method affect which adapter is chosen.
        val adapter = moshi.adapter<Any>(type, MoshiJsonAnnotations.get(annotations))
        return MoshiResponseBodyConverter(adapter)
    }

    class MoshiResponseBodyConverter<T>(val adapter: JsonAdapter<T>) :
        Converter<ResponseBody, T?> {

        @Throws(IOException::class)
        override fun convert(res: ResponseBody): T? {
            // use closes the body whether conversion returns or throws.
            res.use {
                val source = res.source()
                if (source.rangeEquals(0, UTF8_BOM)) {
                    source.skip(UTF8_BOM.size.toLong())
                }
                // This buffers the entire body, and the clone lets readString consume a copy
                // rather than the source's own buffer.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer.clone()
                val charset = StandardCharsets.UTF_8
                val originResult = buffer.readString(charset)
                // Parsing sits outside the try, so a body that is not a JSON object, such as a
                // top-level array, throws JSONException out of convert.
                var jsonObject = JSONObject(originResult)
                Log.e("打印结果-->", jsonObject.toString())
                try {
                    // Responses without the code/message/data envelope are wrapped as a success
                    if (!jsonObject.has("code") && !jsonObject.has("message") && !jsonObject.has(
                            "data"
                        )
                    ) {
                        // Inside apply, jsonObject still names the original object, so {"id":1}
                        // becomes an envelope whose data is the string "{\"id\":1}", not a nested
                        // object.
                        jsonObject = JSONObject().apply {

                            put("code", ErrorCode.SUCCESS.code)
                            put("message", ErrorCode.SUCCESS.message)
                            put("data", jsonObject.toString())
                        }
                    }
                    if (jsonObject.has("data")) {
                        val data = jsonObject.get("data")
                        // Only an empty-string data is dropped, so {"code":0,"data":""} reaches
                        // the adapter as {"code":0}. A JSON null data prints as "null" and is
                        // kept.
                        if ("" == data.toString()) {
                            jsonObject.remove("data")
                        }
                    }
                } catch (e: Exception) {
                    // After a failure, the object as rewritten so far is still passed to the
                    // adapter.
                    e.printStackTrace()
                }
                return adapter.fromJson(jsonObject.toString())
            }
        }

        companion object {
            private val UTF8_BOM = "EFBBBF".decodeHex()
        }
    }
}
