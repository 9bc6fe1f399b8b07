package com.solriro.alivideo.video.net.utils

/**
 * JSON of the video requests, through the common Gson.
 */
object JsonUtils {
    fun toJson(any: Any?): String = com.solriro.zennelia.common.utils.JsonUtils.toJson(any)
}
