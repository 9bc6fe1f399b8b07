/*
 * A mutable request body for upload messages. ServiceImpl.getUploadMessage serializes it to JSON.
 * The secondary constructor fills only vid.
 */
package com.solriro.alivideo.video.bean

class UploadMessageRequest() {
    var title: String? = null
    var desc: String? = null
    var cover_url: String? = null
    var vid: String? = null

    constructor(vid: String?) : this() {
        this.vid = vid
    }

}
