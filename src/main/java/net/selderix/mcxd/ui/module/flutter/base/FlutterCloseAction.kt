/*
 * Names the actions reported when a Flutter activity closes, each with its string value.
 */
package net.selderix.mcxd.ui.module.flutter.base

/**
 * 关闭当前activity需要传递的参数的进行的的动作
 */
enum class FlutterCloseAction(val action: String) {
    /**
     * ClOSE's spelling is part of the constant name that callers use.
     */
    ClOSE("close"), EDIT("edit"),CREATE("create"),
    PRODUCT_COPY("copy"),PRODUCT_COPY_WITH_SKU("copy_sku"),
    PRODUCT_UNIT_MODIFY("unit_modify"),
    CHOOSE("choose")
}
