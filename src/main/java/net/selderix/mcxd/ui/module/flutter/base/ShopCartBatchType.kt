package net.selderix.mcxd.ui.module.flutter.base

/**
 * Each constant carries a lowercase string, which getType returns instead of the constant's name.
 */
enum class ShopCartBatchType(private val type: String) {
    PRICE("price"),
    DISCOUNT("discount"),
    QUANTITY("quantity");

    fun getType(): String {
        return type
    }

}
