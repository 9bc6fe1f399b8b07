/*
 * Holds one attachment record parsed from JSON by Gson, with every field a nullable string, the
 * timestamps and sort order included.
 */
package net.selderix.mcxd.bean.response

import com.google.gson.annotations.SerializedName

data class AttachmentBean(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("access_type")
    var accessType: String? = null,
    @SerializedName("image_name")
    var imageName: String? = null,
    @SerializedName("vid")
    var vid: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null,
    @SerializedName("sort")
    var sort: String? = null,
    @SerializedName("ctime")
    var ctime: String? = null,
    @SerializedName("utime")
    var utime: String? = null,
    @SerializedName("dtime")
    var dtime: String? = null
) {
    /**
     * Known values for the type field; type is a plain string, so other values can still arrive
     * from JSON.
     */
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}
