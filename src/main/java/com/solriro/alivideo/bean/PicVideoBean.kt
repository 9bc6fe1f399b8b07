package com.solriro.alivideo.bean

import java.io.Serializable

/**
 * An attachment of a product: a picture (picUrl) or a video (its vid, with picUrl as its cover).
 */
data class PicVideoBean(
    var id: String = "",
    var type: ShowType = ShowType.PIC,
    var picUrl: String? = null,
    var vid: String? = null
) : Serializable
