package com.solriro.alivideo.bean

/**
 * Whether an attachment is a picture or a video.
 */
enum class ShowType {
    PIC, VIDEO
}
