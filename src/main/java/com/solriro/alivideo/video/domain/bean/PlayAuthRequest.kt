package com.solriro.alivideo.video.domain.bean

/**
 * Asks for the playing credential of a video.
 */
data class PlayAuthRequest(val vid: String)
