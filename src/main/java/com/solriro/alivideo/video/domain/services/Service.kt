/*
 * Declares the two video-server calls as Observables of BaseResponse: a video's playing credential
 * fetched by its vid, and the vid, address and credential for a new upload.
 */
package com.solriro.alivideo.video.domain.services

import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.bean.UploadMessageRequest
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.net.BaseResponse
import io.reactivex.Observable

/**
 * The video server's operations.
 */
interface Service {
    fun getPlayVideoAuth(vid: String): Observable<BaseResponse<PlayAuthBean>>

    fun getUploadMessage(uploadMessageRequest: UploadMessageRequest): Observable<BaseResponse<UpLoadMessage>>
}
