package com.solriro.zennelia.common.utils

/**
 * Whether a text is a plain decimal number, such as "12", "-3.5" or ".5".
 */
object NumberValidationUtils {

    private val number = Regex("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)$")

    fun isNumber(text: String?): Boolean = text != null && number.matches(text.trim())
}
