/*
 * Names Flutter page keys as enum entries and offers lookups over them and over FlutterProtocol.
 * getPageKey maps a raw key string back to an entry by exact match, but only for some of the
 * entries. getFlutterProtocolList and isDayReportDetail work on FlutterProtocol values, not on
 * this enum.
 */
package net.selderix.mcxd.ui.module.flutter.base

/**
 * 自定义flutter的ProtocolList 回收到这里 不要到fluttterProtocolList 中去
 */
enum class FlutterPageKey(val key: String) {
    PRODUCT_AIR("product_air"), //商品空中详情
    CREATE_PRODUCT("product_air_add"), //创建商品
    EDIT_PRODUCT("product_air_update"), //修改商品
    COPY_PRODUCT("product_air_copy"), //复制商品
    COPY_PRODUCT_WITH_SKU("product_air_copy_sku"), //复制商品 且带有sku

    /**自定义flutter跳转**/
    CLIENT_FROM_BOOK_AIR_ADD("client_from_book_air_add"),
    SUPPLIER_FROM_BOOK_AIR_ADD("supplier_from_book_air_add"),
    CLIENT_FROM_BOOK_AIR_UPDATE("client_from_book_air_update"),
    CLIENT_AIR("client_air"),
    CLIENT_AIR_ADD("client_air_add"),
    CLIENT_AIR_UPDATE("client_air_update"),

    SUPPLIER_AIR("supplier_air"),
    SUPPLIER_AIR_ADD("supplier_air_add"),
    SUPPLIER_AIR_UPDATE("supplier_air_update"),

    ORDER_MONEY_AIR_ADD("order_money_air_add"),
    ORDER_MONEY_AIR_UPDATE("order_money_air_update"),
    SCAN("scan"),
    CLIENT_STAFF("client_staff"),
    INVENTORY_FILTER("inventory_filter"),
    ;

    companion object {
        /**
         * Only 11 of the 19 entries resolve here. Keys such as "scan", "product_air" or
         * "client_air" return null just like unknown strings, so a new entry needs its own branch
         * before it can be found.
         */
        fun getPageKey(key: String): FlutterPageKey? {
            return when (key) {
                CLIENT_FROM_BOOK_AIR_ADD.key ->
                    CLIENT_FROM_BOOK_AIR_ADD

                CLIENT_FROM_BOOK_AIR_UPDATE.key ->
                    CLIENT_FROM_BOOK_AIR_UPDATE

                SUPPLIER_AIR_ADD.key ->
                    SUPPLIER_AIR_ADD

                SUPPLIER_AIR_UPDATE.key ->
                    SUPPLIER_AIR_UPDATE

                CLIENT_AIR_ADD.key ->
                    CLIENT_AIR_ADD

                CLIENT_AIR_UPDATE.key ->
                    CLIENT_AIR_UPDATE

                ORDER_MONEY_AIR_ADD.key ->
                    ORDER_MONEY_AIR_ADD

                EDIT_PRODUCT.key ->
                    EDIT_PRODUCT

                ORDER_MONEY_AIR_UPDATE.key ->
                    ORDER_MONEY_AIR_UPDATE

                CREATE_PRODUCT.key ->
                    CREATE_PRODUCT

                INVENTORY_FILTER.key ->
                    INVENTORY_FILTER

                else -> {
                    null
                }
            }
        }

        /**
         * Collects each FlutterProtocol's protocol string, in declaration order, into a new list
         * on every call; repeated strings would be kept.
         */
        fun getFlutterProtocolList(): ArrayList<String> {
            return arrayListOf<String>().apply {
                FlutterProtocol.values().forEach {
                    this.add(it.protocol)
                }
            }
        }

        /**
         * True only for an exact, case-sensitive match with FLUTTER_TYPE_DAY_REPORT's protocol.
         */
        fun isDayReportDetail(protocol: String): Boolean {
            return FlutterProtocol.FLUTTER_TYPE_DAY_REPORT.protocol == protocol
        }
    }
}
