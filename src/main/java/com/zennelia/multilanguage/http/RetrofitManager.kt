package com.zennelia.multilanguage.http

import com.zennelia.multilanguage.http.response.LanguageResponse
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import net.selderix.mcxd.http.gsonConverter.CustomConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The language server: DEF_BASE_URL is set by the app at LanguageManager.init, with the
 * interceptor its requests go through.
 */
object RetrofitManager {

    /** Downloads a language pack: the texts of a project and language changed since utime. */
    interface LanguageService {
        @GET("api/language/file")
        fun getLanguageFile(@QueryMap params: Map<String, String>): Observable<LanguageResponse>
    }

    @JvmField
    var DEF_BASE_URL: String = "http://localhost/"

    private var retrofit: Retrofit? = null

    fun setDefBaseUrl(baseUrl: String, interceptor: Interceptor?) {
        val client = OkHttpClient.Builder().apply { interceptor?.let { addInterceptor(it) } }.build()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(CustomConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun language(): LanguageService {
        if (retrofit == null) setDefBaseUrl(DEF_BASE_URL, null)
        return retrofit!!.create(LanguageService::class.java)
    }
}
