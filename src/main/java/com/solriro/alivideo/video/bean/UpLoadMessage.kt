package com.solriro.alivideo.video.bean

/**
 * Where and how to upload a video: its new vid with the upload address and credential.
 */
data class UpLoadMessage(
    var vid: String = "",
    var uploadAddress: String = "",
    var uploadAuth: String = ""
)
