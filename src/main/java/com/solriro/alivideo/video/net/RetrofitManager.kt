/*
 * Builds one shared Retrofit service for the two video endpoints, each a POST with a request body
 * that answers with a BaseResponse observable. The OkHttp interceptor reads the token on every
 * request, so a new token reaches later calls even without a rebuild. The base URL, by contrast,
 * is fixed when the Retrofit is built. getInstance creates the manager on first use, and its init
 * builds the service, so service is set before any caller can read it.
 */
package com.solriro.alivideo.video.net

import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import io.reactivex.Observable
import net.selderix.mcxd.http.gsonConverter.CustomConverterFactory
import net.selderix.mcxd.sp.MMKVHelper
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The video server, reached at the app's server address (MMKVHelper's base URL) with the mask
 * token of VideoManager's parameters as Authorization. resetRetrofitService rebuilds it after the
 * address or token changed.
 */
class RetrofitManager private constructor() {

    interface RetrofitService {
        @POST("video/play_auth")
        fun getVideoPlayAuth(@Body body: RequestBody): Observable<BaseResponse<PlayAuthBean>>

        @POST("video/upload_message")
        fun getUploadMessage(@Body body: RequestBody): Observable<BaseResponse<UpLoadMessage>>
    }

    lateinit var service: RetrofitService
        private set

    init {
        resetRetrofitService()
    }

    fun resetRetrofitService() {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = try {
                    // When VideoManager's parameters were never set, reading them throws and the
                    // request goes out with no Authorization header.
                    VideoManager.videoParam.maskToken
                } catch (e: UninitializedPropertyAccessException) {
                    ""
                }
                val request = chain.request().newBuilder()
                if (token.isNotEmpty()) request.addHeader("Authorization", token)
                chain.proceed(request.build())
            }
            .build()
        // A reset replaces service, but a caller that kept the old reference still talks to the
        // old address.
        service = Retrofit.Builder()
            .baseUrl(MMKVHelper.getBaseUrl())
            .client(client)
            .addConverterFactory(CustomConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitService::class.java)
    }

    companion object {
        private val manager by lazy { RetrofitManager() }

        @JvmStatic
        fun getInstance(): RetrofitManager = manager
    }
}
