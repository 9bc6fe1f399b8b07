/*
 * Holds one print choice as a key/value pair and defines the known print keys. Two static helpers
 * work on these keys: one maps a key to a print-count type string, and the other pulls the values
 * out of a list of options.
 */
package net.selderix.mcxd.bean.print

data class PrintOption(
    val key: String,
    val value: String
) {
    companion object {
        const val PRINT_ORDER = "print_order"
        const val PRINT_BARCODE = "print_barcode"
        const val PRINT_BARCODE_BY_PRODUCT = "print_barcode_by_product"
        const val PRINT_BARCODE_BY_SKU = "print_barcode_by_sku"
        const val PRINT_RFID_TAG = "print_rfid_tag"
        const val PRINT_UNIQUE_CODE_TAG = "print_unique_code_tag"

        /**
         * Only the four barcode and tag keys map to a type; for example PRINT_BARCODE_BY_SKU gives
         * "single". PRINT_ORDER, PRINT_BARCODE and any unknown key give "".
         */
        @JvmStatic
        fun getPrintNumTypeByOption(key: String): String {
            return when (key) {
                PRINT_BARCODE_BY_PRODUCT -> {
                    "multi"
                }
                PRINT_BARCODE_BY_SKU -> {
                    "single"
                }
                PRINT_RFID_TAG -> {
                    "multi_rfid"
                }
                PRINT_UNIQUE_CODE_TAG -> {
                    "unique_code"
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Returns the values in input order with duplicates kept; an empty list gives an empty
         * list.
         */
        @JvmStatic
        fun getValueLst(list: List<PrintOption>): List<String> {
            val values: MutableList<String> = ArrayList()
            for (option in list) {
                values.add(option.value)
            }
            return values
        }
    }
}
