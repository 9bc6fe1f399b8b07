/*
 * Maps the string codes "1" to "4" to barcode kinds, with a reverse lookup from code.
 */
package net.selderix.mcxd.bean.en

enum class BarcodeType(val value: String) {
    ITEM_CODE("1"),
    ONE_HAND("2"),
    /** 3 唯一码 */
    UNIQUE_CODE("3"),
    /** 4 SKU码 */
    SKU_CODE("4");

    companion object {
        /**
         * Scans every constant in order; a string matching none returns null rather than throwing.
         */
        fun fromValue(value: String): BarcodeType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
