/*
 * Implements Service by serializing a request object to JSON with JsonUtils and wrapping it in an
 * application/json RequestBody. That body goes to the Retrofit service held by the RetrofitManager
 * singleton. Both methods return the Observable without subscribing, so no request is sent until a
 * caller subscribes. VideoFragment, for example, first composes RxUtils.applySchedulers.
 */
package com.solriro.alivideo.video.domain.services

import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.bean.UploadMessageRequest
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.domain.bean.PlayAuthRequest
import com.solriro.alivideo.video.net.BaseResponse
import com.solriro.alivideo.video.net.RetrofitManager
import com.solriro.alivideo.video.net.utils.JsonUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

internal class ServiceImpl : Service {
    override fun getPlayVideoAuth(vid: String): Observable<BaseResponse<PlayAuthBean>> {
        // The bare vid is wrapped in a PlayAuthRequest so the JSON carries it as an object field.
        val request = PlayAuthRequest(vid)
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            JsonUtils.toJson(request)
        )
        val service = RetrofitManager.getInstance().service
        return service.getVideoPlayAuth(body)
    }

    override fun getUploadMessage(uploadMessageRequest: UploadMessageRequest): Observable<BaseResponse<UpLoadMessage>> =
        run {
            // Unlike getPlayVideoAuth, the caller's request object is serialized as it is.
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                JsonUtils.toJson(uploadMessageRequest)
            )
            val service = RetrofitManager.getInstance().service
            service.getUploadMessage(body)
        }
}
