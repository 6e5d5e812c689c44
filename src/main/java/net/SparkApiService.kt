package net

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.result.HttpResult
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The spark module's requests, on the same Retrofit (base URL, token) as ApiService.
 */
interface SparkApi {

    /** Candidates for the card deck; the map holds the find[...] filters. */
    @GET("/v1/spark/search")
    fun search(@QueryMap params: MutableMap<String, Any>): Flowable<HttpResult<List<ListUserEntity>>>
}

object SparkApiService {

    @JvmStatic
    val api: SparkApi
        get() = ApiService.create(SparkApi::class.java)
}
