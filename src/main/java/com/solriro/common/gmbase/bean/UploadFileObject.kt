/*
 * String key-value object for upload settings whose only helper reads the image format, defaulting
 * to jpeg.
 */
package com.solriro.common.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType
import net.selderix.mcxd.gmbase.bean.GMBaseObject

class UploadFileObject : GMBaseObject<String>(FlutterDataType.UPLOAD_FILE_OBJECT) {
    companion object {
        const val FORMAT = "p_format"
    }

    /**
     * 图片的格式,未配置时为jpeg
     */
    fun getImgFormat(): String {
        return get(FORMAT).let {
            // An empty stored value falls back to jpeg.
            if (it.isEmpty()) {
                "jpeg"
            } else {
                it
            }

        }
    }
}
