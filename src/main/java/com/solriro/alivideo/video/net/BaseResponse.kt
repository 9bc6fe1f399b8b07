package com.solriro.alivideo.video.net

import com.google.gson.annotations.SerializedName

/**
 * The frame of a video server answer: code 0 is success, msg tells why not, result is the data
 * (read it only on success).
 */
open class BaseResponse<T> {
    var code: Int = 0
    var msg: String? = null

    @SerializedName("result")
    private var data: T? = null

    @Suppress("UNCHECKED_CAST")
    val result: T
        get() = data as T

    val isSuccess: Boolean
        get() = code == 0

    val message: String
        get() = msg ?: ""
}
