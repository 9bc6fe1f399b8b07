/*
 * Open Response subtype holding immutable string fields and a reassignable Bitmap, all required at
 * construction.
 */
package net.selderix.mcxd.bean.response

import android.graphics.Bitmap

open class ShareHistoryResponse(
    val title: String, val doc_history_id: String, val doc_id: String,
    val shop_name: String, val customer_name: String, val date: String,
    val url: String, val share_pic_url: String, var bitMap: Bitmap
) : Response()
