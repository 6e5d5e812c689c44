package com.ralrofen.common.net

import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.factory.SafeMoshiConverterFactory
import com.ralrofen.common.util.SharedPreferenceUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import unnamed.DebugInit

/**
 * The app's Retrofit services. The base URL is the setting [KEY_BASE_URL] in the app's preferences
 * (default [DEFAULT_BASE_URL]); it is read each time a service is taken, and Retrofit is rebuilt
 * when it changed. Every request carries `Authorization: Bearer <token>` once a token is stored.
 */
object ApiService {
    const val KEY_BASE_URL = "api_base_url"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private val authInterceptor = Interceptor { chain ->
        val token = UserManager.instance.accessToken?.accessToken
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        chain.proceed(request)
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(authInterceptor).apply {
            DebugInit.getDebugInterceptorList().forEach { addInterceptor(it) }
        }.build()
    }

    private var builtFor: String? = null
    private var built: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    /** The Retrofit for the current base URL. */
    @JvmStatic
    val retrofit: Retrofit
        @Synchronized get() {
            val url = baseUrl()
            if (url != builtFor || built == null) {
                built = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SafeMoshiConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                builtFor = url
                services.clear()
            }
            return built!!
        }

    /** A service interface created on [retrofit] (kept until the base URL changes). */
    @JvmStatic
    @Synchronized
    fun <T> create(service: Class<T>): T {
        val r = retrofit
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { r.create(service) as Any } as T
    }

    val api: Api get() = create(Api::class.java)

    @JvmName("api")
    fun getApi(): Api = api

    /** Points the app at the server at [url] (kept in the preferences). */
    @JvmStatic
    fun setBaseUrl(url: String) {
        SharedPreferenceUtil.put(KEY_BASE_URL, if (url.endsWith("/")) url else "$url/")
    }

    @JvmStatic
    fun baseUrl(): String = SharedPreferenceUtil.get(KEY_BASE_URL, DEFAULT_BASE_URL)
}
