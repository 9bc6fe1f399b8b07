package com.solriro.alivideo.video.domain.bean

/**
 * The playing credential of a video.
 */
data class PlayAuthBean(var playAuth: String = "")
