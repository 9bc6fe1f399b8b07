package com.solriro.alivideo.manager

/**
 * What the video module needs from the app: a new mask token when the server calls it overdue,
 * and the id of a video once it is uploaded.
 */
interface OnOperationListener {
    fun maskTokenOverdue()

    fun onVideoUpLoad(fileId: String, b: Boolean)
}
