package com.zennelia.multilanguage.http.response

/**
 * The frame of a language server answer: code 0 is success, msg tells why not.
 */
open class Response {
    var code: Int = 0
    var msg: String? = null

    val isSuccess: Boolean
        get() = code == 0

    val message: String
        get() = msg ?: ""
}
