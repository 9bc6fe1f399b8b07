/*
 * Holds the string keys that name a SKU's stock fields: its id, its warehouse id, a count and
 * several stock amounts.
 */
package net.selderix.mcxd.helper

object TempSkuStock {
    const val SKU_ID = "sku_id"
    const val NUM_DIC = "num"
    const val ONE_ONWAY_STOCK_DIC = "one_onway_stock"
    const val ONE_PRE_BUY_STOCK_DIC = "one_pre_buy_stock"
    const val ONE_PRE_SELL_STOCK_DIC = "one_pre_sell_stock"
    const val ONE_SOLD_STOCK_DIC = "one_sold_stock"
    const val ONE_STORE_STOCK_DIC = "one_store_stock"
    const val ONE_NUM_DIC = "one_num"
    const val WAREHOUSE_ID = "warehouse_id"
}
