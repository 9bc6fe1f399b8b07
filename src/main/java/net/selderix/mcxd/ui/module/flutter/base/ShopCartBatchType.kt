package net.selderix.mcxd.ui.module.flutter.base

/**
 * Each constant carries a lowercase string, which type returns instead of the constant's name.
 */
enum class ShopCartBatchType(val type: String) {
    PRICE("price"),
    DISCOUNT("discount"),
    QUANTITY("quantity"),
    DELETE("delete");

}
