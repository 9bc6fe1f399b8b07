/*
 * Attachment fields for an upload, under the same JSON keys as AttachmentBean but without the id,
 * cover, sort or time fields.
 */
package net.selderix.mcxd.bean.response

import com.google.gson.annotations.SerializedName

data class AttachmentUpload(
    @SerializedName("access_type")
    var accessType: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("image_name")
    var imageName: String? = null,
    @SerializedName("vid")
    var vid: String? = null
)
