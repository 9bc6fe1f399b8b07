package com.solriro.alivideo.video.player.constants

/**
 * The video being played: its vid, the credential fetched for it, and the region it is stored in.
 */
object PlayParameter {
    @JvmField
    var VID = ""

    @JvmField
    var AUTH = ""

    const val PLAY_PARAM_REGION = "cn-shanghai"
}
