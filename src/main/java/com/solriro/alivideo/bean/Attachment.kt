package com.solriro.alivideo.bean

/**
 * A product's attachments: the private ones (staff only) and the public ones.
 */
data class Attachment(
    var privatePicVideoList: ArrayList<PicVideoBean>? = null,
    var publicPicVideoList: ArrayList<PicVideoBean>? = null
)
