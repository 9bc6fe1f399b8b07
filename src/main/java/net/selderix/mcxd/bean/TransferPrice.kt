/*
 * Pairs a price type with a description and maps server price modes to local constants.
 */
package net.selderix.mcxd.bean

data class TransferPrice(val type : Int, val des: String) {
    companion object {
        const val TYPE_PRICE_SALE_OR_A = 0
        const val TYPE_PRICE_B = 1
        const val TYPE_PRICE_C = 2
        const val TYPE_PRICE_D = 3
        const val TYPE_PRICE_IN = 4

        /**
         * The order is reversed: mode 1 gives TYPE_PRICE_IN (4) and mode 4 gives TYPE_PRICE_B (1);
         * 0 or any other value falls back to TYPE_PRICE_SALE_OR_A (0).
         */
        fun transferNetModeIntoLocalMode(mode: Int): Int {
            return when(mode) {
                1 -> TYPE_PRICE_IN
                2 -> TYPE_PRICE_D
                3 -> TYPE_PRICE_C
                4 -> TYPE_PRICE_B
                else -> TYPE_PRICE_SALE_OR_A
            }
        }
    }
}
