/*
 * Holds the inventory-count filter flags as strings. Every flag defaults to "1" except
 * un_inventory_sku, which defaults to "0".
 */
package net.selderix.mcxd.bean

/**
 * All properties are var, so each flag can be changed in place after construction.
 */
data class InventoryFilter(
    // 盘点人工确认
    var inventory_confirm: String = "1",
    // 盘亏
    var inventory_losses: String = "1",
    // 盘点后实物库存=0
    var inventory_num_equal_0: String = "1",
    // 盘点后实物库存<0
    var inventory_num_less_0: String = "1",
    // 盘点后实物库存>0
    var inventory_num_over_0: String = "1",
    // 盘盈
    var inventory_profit: String = "1",
    // 已盘商品
    var inventory_sku: String = "1",
    // 初始账面库存=0
    var origin_num_equal_0: String = "1",
    // 初始账面库存<0
    var origin_num_less_0: String = "1",
    // 初始账面库存>0
    var origin_num_over_0: String = "1",
    // 未盘商品
    var un_inventory_sku: String = "0")
