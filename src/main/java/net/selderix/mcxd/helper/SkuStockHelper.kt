/*
 * Works out stock figures for SKUs. It chooses which stock column counts, reads that value from
 * one SkuStock row, and builds raw SQL that sums the column over a product's SKUs. The column
 * choice and the warehouse filter both read DataManager and the current Shopcart at call time, so
 * results follow whichever cart and config are current. Filter values are written straight into
 * the SQL text, with strings quoted and their single quotes doubled.
 */
package net.selderix.mcxd.helper

import com.solriro.zennelia.common.kotlinExtend.then

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStock
import net.selderix.mcxd.dao.SkuStockDao

object SkuStockHelper {
    /**
     * Store stock is used only when partial shipping is on and the current cart is an inventory
     * order; otherwise the column is one_num.
     */
    private fun getStockColumn(): String {
        return if (DataManager.getInstance().partShipping && Shopcart.getInstance().current().isInventoryOrder) {
            SkuStockDao.Properties.One_store_stock.columnName
        } else {
            SkuStockDao.Properties.One_num.columnName
        }
    }

    /**
     * This works like getStockColumn, but isOneStoreStock can also select store stock, still only
     * when partial shipping is on. A null one_store_stock reads as 0.0.
     */
    fun getProductStock(skuStock: SkuStock, isOneStoreStock: Boolean): Double {
        return if (DataManager.getInstance().partShipping && (Shopcart.getInstance().current().isInventoryOrder || isOneStoreStock)) {
            skuStock.one_store_stock?.toDouble() ?: 0.0
        } else {
            skuStock.one_num.toDouble()
        }
    }

    /**
     * The join condition sits in the WHERE clause, not in an ON clause. isCurrentShop limits the
     * sum to one warehouse, otherwise to the visible warehouse set. An empty colour or size list
     * adds no filter.
     */
    fun getProductStockSql(productId: Long, isCurrentShop: Boolean, colorIdList: List<Long>, sizeIdList: List<Long>): String {
        val column = getStockColumn()
        val sql = StringBuffer()
        sql.append("select sum(b.$column) from SKU as a join SKU_STOCK as b where a.${SkuDao.Properties.Goods_id.columnName} = $productId ")
        sql.append(" and a.${SkuDao.Properties.Id.columnName} = b.${SkuStockDao.Properties.Sku_id.columnName} ")
        //是否是当前门店
        if (isCurrentShop) {
            val warehouseId = Shopcart.getInstance().current().warehouse_id.then(DataManager.getInstance().config.warehouseId)
            sql.append("and b.${SkuStockDao.Properties.Warehouse_id.columnName} = $warehouseId ")
        } else {//允许看那些库存则查询那些
            val partShowWarehouseIds = DataManager.getInstance().showStockWarehousedList
            // An empty visible set still adds the clause, rendered as in ().
            sql.append("and b.${SkuStockDao.Properties.Warehouse_id.columnName} in ${partShowWarehouseIds.getInSqlBySet()} ")
        }

        if (colorIdList.isNotEmpty()) {
            sql.append("and a.${SkuDao.Properties.Color_id.columnName} in ${colorIdList.getInSqlByList()}")
        }
        if (sizeIdList.isNotEmpty()) {
            sql.append("and a.${SkuDao.Properties.Size_id.columnName} in ${sizeIdList.getInSqlByList()}")
        }
        return sql.toString()
    }


    /**
     * Renders a list as a parenthesised SQL value list: [3, "a'b"] becomes (3,'a''b') and an empty
     * list becomes (). Values that are not strings go in through their toString.
     */
    private fun <T> List<T>.getInSqlByList(): String {
        val sql = StringBuffer()
        sql.append("(")
        if (isNotEmpty()) {
            for (i in 0..(size - 1)) {
                if (i != 0) {
                    sql.append(",")
                }
                when (this[i]) {
                    is String -> {
                        sql.append("'")
                        // escape quotes so the value stays a single SQL literal
                        sql.append((this[i] as String).replace("'", "''"))
                        sql.append("'")
                    }
                    else -> sql.append(this[i])
                }
            }
        }
        sql.append(")")
        return sql.toString()
    }

    /**
     * Renders the set the same way as getInSqlByList, taking elements in the set's iteration order
     * through elementAt.
     */
    private fun <T> MutableSet<T>.getInSqlBySet(): String {
        val sql = StringBuffer()
        sql.append("(")
        if (isNotEmpty()) {
            for (i in 0..(size - 1)) {
                if (i != 0) {
                    sql.append(",")
                }
                when (this.elementAt(i)) {
                    is String -> {
                        sql.append("'")
                        // escape quotes so the value stays a single SQL literal
                        sql.append((this.elementAt(i) as String).replace("'", "''"))
                        sql.append("'")
                    }
                    else -> sql.append(this.elementAt(i))
                }
            }
        }
        sql.append(")")
        return sql.toString()
    }

    /**
     * Returns a new list on each call, so callers may change it. The eight names always come in
     * the same order.
     */
    fun getTempColumnList(): MutableList<String> {
        var colList: MutableList<String> = mutableListOf()
        colList.add("sku_id")
        colList.add("num")
        colList.add("one_num")
        colList.add("one_store_stock")
        colList.add("one_sold_stock")
        colList.add("one_onway_stock")
        colList.add("one_pre_sell_stock")
        colList.add("one_pre_buy_stock")
        return colList
    }
}
