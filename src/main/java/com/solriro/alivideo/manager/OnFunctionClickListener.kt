package com.solriro.alivideo.manager

/**
 * The choices of the attachment operation list.
 */
interface OnFunctionClickListener {
    fun onTakePhotoClick()

    fun onChooseFromPhotoAlbumClick()

    fun onTakeVideoClick()

    fun onChooseFromVideoAlbumClick()
}
