package com.solriro.alivideo.video.domain

import com.solriro.alivideo.video.domain.services.Service
import com.solriro.alivideo.video.domain.services.ServiceImpl

/**
 * Hands out the video server's operations.
 */
object AppServiceManager {
    @JvmStatic
    val payService: Service = ServiceImpl()
}
