package com.ralrofen.discover.net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The discover module's requests, on the same Retrofit (base URL, token) as [ApiService]. */
interface DiscoverApi {

    /** Browse search: the filter's `find[...]` parameters, `order`, `page` and `refresh`. */
    @GET("/v1/search")
    fun search(@QueryMap params: MutableMap<String, Any>): Flowable<HttpResult<List<ListUserEntity>>>

    /** Users shown to guests, by the gender they seek and their country. */
    @GET("/v1/promo_users")
    fun getPromoUsers(
        @Query("gender") gender: Int,
        @Query("country") country: String?
    ): Flowable<HttpResult<MutableList<ListUserEntity>?>>
}

object DiscoverApiService {

    /** Taken anew each time, so that it follows a changed base URL. */
    @get:JvmName("api")
    val api: DiscoverApi
        get() = ApiService.create(DiscoverApi::class.java)

    fun getApi(): DiscoverApi = api
}
