/*
 * Response carrying a mutable list of attachments, empty unless the JSON fills it.
 */
package net.selderix.mcxd.bean.response

data class AttachmentResponse(
    var list: MutableList<AttachmentBean> = ArrayList()
) : Response()
