/*
 * Carries a translation update: the latest modification time plus the added or updated key-to-text
 * entries.
 */
package com.zennelia.multilanguage.http.response

import java.util.HashMap

data class LanguageResponse(
        /**
         * 最后修改时间
         */
        val utime: String? = null,
        /**
         * 新增和已存在更新
         */
        val info: HashMap<String, String>? = null
) : Response()
