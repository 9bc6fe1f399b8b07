/*
 * Builds DecimalFormat patterns from a count of decimal places and formats numbers with them.
 * getPattern returns a fixed pattern for small scales and builds one through getDecimal for larger
 * ones. format(number, pattern, isSymbols) applies such a pattern and can force '.' as the decimal
 * separator. format(value) instead uses one shared two-place formatter for any value.
 */
package com.solriro.zennelia.common.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object NumberFormatUtils {

    private val ONE = 1
    private val TWO = 2
    private val Three = 3
    private val Four = 4
    private val Five = 4
    private val OneDecimal = "#0.0"
    private val TwoDecimal = "#0.00"
    private val ThreeDecimal = "#0.000"
    private val FourDecimal = "#0.0000"
    private val OneThousandDecimal = "###,##0.0"
    private val TwoThousandDecimal = "###,##0.00"
    private val ThreeThousandDecimal = "###,##0.000"
    private val FourThousandDecimal = "###,##0.0000"
    private val ZeroDecimal = "#"
    private val ZeroThousandDecimal = "###,###"

    /**
     * One '0' is appended per decimal place, so scale 3 with isThousandSeparator false gives
     * "#0.000".
     */
    private fun getDecimal(scale: Int, isThousandSeparator: Boolean): String {
        val builder = StringBuilder()
        if (isThousandSeparator) {
            if (scale == 0) {
                builder.append("#")
            } else {
                builder.append("###,##0.")
                var i = 0
                while ( i < scale) {
                    builder.append("0")
                    i++
                }
            }
        } else {
            if (scale == 0) {
                builder.append("###,###")
            } else {
                builder.append("#0.")
                var i = 0
                while ( i < scale) {
                    builder.append("0")
                    i++
                }
            }
        }
        return builder.toString()
    }

    fun format(number: Number, pattern: String, isSymbols: Boolean = false): String {
        val df = DecimalFormat(pattern)
        if (isSymbols) {
            // The symbols come from the default locale and only the decimal separator is replaced,
            // so the grouping character still follows the locale.
            val symbols = DecimalFormatSymbols()
            symbols.decimalSeparator = '.'
            df.decimalFormatSymbols = symbols
        }
        return df.format(number)
    }

    fun getPattern(scale: Int, isThousandSeparator: Boolean): String {

        return when {
            // Scales from Four upward are generated, e.g. 5 with the separator gives
            // "###,##0.00000".
            scale >= Four -> getDecimal(scale, isThousandSeparator)
            scale >= Four -> if (isThousandSeparator) FourThousandDecimal else FourDecimal
            scale >= Three -> if (isThousandSeparator) ThreeThousandDecimal else ThreeDecimal
            scale >= TWO -> if (isThousandSeparator) TwoThousandDecimal else TwoDecimal
            scale >= ONE -> if (isThousandSeparator) OneThousandDecimal else OneDecimal
            else -> if (isThousandSeparator) ZeroThousandDecimal else ZeroDecimal
        }
    }

    /**
     * This formatter is built once with the default locale's symbols and shared by every call, so
     * in a locale that uses a decimal comma the output can look like "1,50".
     */
    private val format2 = DecimalFormat("#0.00")

    fun format(value: Any?): String {
        if (value == null) {
            return "0.00"
        }
        return if (value is String) {
            // a comma is taken as the decimal separator
            format2.format(value.replace(",".toRegex(), ".").toDouble())
        } else {
            // DecimalFormat formats Number values and throws IllegalArgumentException for other
            // types.
            format2.format(value)
        }
    }
}
