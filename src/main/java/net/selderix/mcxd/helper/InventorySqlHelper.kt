/*
 * Builds raw SQL strings for a stock-count screen over the ORDER_ITEM, PRODUCT, SKU and SKU_STOCK
 * tables, scoped to the current Shopcart entry's id and warehouse_id. A few shared fragments are
 * reused by every query: the cart condition, which picks counted order items; the stock column,
 * which depends on DataManager's partShipping flag; the purchase price column; and the product
 * filter. The "sold" queries read counted order items against warehouse stock, and the "unsettled"
 * queries read SKUs not yet among those items. Each builder logs its SQL and returns the string
 * for the caller to run. The product filter must be appended last because it may end in "order
 * by".
 */
package net.selderix.mcxd.helper

import android.text.TextUtils
import com.wansir.lib.logger.Logger
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.DataUtils

object InventorySqlHelper {

    /**
     * 存放在购物车中的盘点中的子表
     * */
    private fun getInventoryCartSql(tableName: String? = ""): String {
        // The table prefix is concatenated directly, so callers pass it with its dot (for example
        // "a."), or rely on the default "" when the query has a single table. The cart id is
        // inlined into the SQL text rather than bound as a parameter.
        val ORDER_ID = OrderItemDao.Properties.OrderId.columnName
        val id = Shopcart.getInstance().current().id
        val CONFIRM_STOCK = OrderItemDao.Properties.ConfirmStock.columnName
        val STOCK_NUMBER = OrderItemDao.Properties.StockNumber.columnName
        val STOCK = OrderItemDao.Properties.Stock.columnName
        // An order item counts as inventoried when it is confirmed or when its counted number
        // differs from its stock. For example, StockNumber 5, Stock 5 and ConfirmStock 0 is
        // excluded.
        return "$tableName$ORDER_ID = $id and ($tableName$CONFIRM_STOCK = 1 or $tableName$STOCK_NUMBER != $tableName$STOCK)"
    }

    /**
     * 商品价格行数据
     */
    private fun getInventoryPriceInColumn(tableName: String? = ""): String {
        return "$tableName${ProductDao.Properties.Price_in.columnName}"
    }

    /**
     * sku表行数据，是否分货，行数不一样
     */
    fun getInventoryStockColumn(): String {
        // Every query reads stock through this column, so changing partShipping switches all sold
        // and unsettled figures together.
        return if (DataManager.getInstance().partShipping) {
            SkuStockDao.Properties.One_store_stock.columnName
        } else {
            SkuStockDao.Properties.One_num.columnName
        }
    }

    /**
     * 查询已销售商品
     */
    fun getSoldSkuSql(): String {
        val stockColumn = getInventoryStockColumn()
        val warehouseId = Shopcart.getInstance().current().warehouse_id
        val sql = StringBuffer()
        // Callers read the result columns by position: sku id, product id, Item_ref,
        // Color_name_not_size, Color_name, Size_name, counted quantity, stock, then price. The
        // counted quantity is StockNumber times Num_per_pack, so 3 packs of 4 gives 12.
        sql.append("select a." + OrderItemDao.Properties.SkuId.columnName + ",b." + ProductDao.Properties.Id.columnName + "," + "b." + ProductDao.Properties.Item_ref.columnName + ",")
        sql.append("c." + SkuDao.Properties.Color_name_not_size.columnName + ",c." + SkuDao.Properties.Color_name.columnName + ",c." + SkuDao.Properties.Size_name.columnName + ",")
        sql.append("a." + OrderItemDao.Properties.StockNumber.columnName + " * a." + OrderItemDao.Properties.Num_per_pack.columnName + ",d." + stockColumn + "," + getInventoryPriceInColumn("b.") + " ")
        // The joins have no ON clause, and the WHERE conditions below make them inner joins.
        sql.append("from ORDER_ITEM as a join PRODUCT as b join SKU as c join SKU_STOCK as d ")
        sql.append("where a." + OrderItemDao.Properties.Product_id.columnName + " = b." + ProductDao.Properties.Id.columnName + " and ")
        sql.append("a." + OrderItemDao.Properties.SkuId.columnName + " = c." + SkuDao.Properties.Id.columnName + " and ")
        sql.append("a." + OrderItemDao.Properties.SkuId.columnName + " = d." + SkuStockDao.Properties.Sku_id.columnName + " and ")
        // Only the stock row of the cart's warehouse is joined, so a SKU stocked in other
        // warehouses does not repeat once per warehouse.
        sql.append("d." + SkuStockDao.Properties.Warehouse_id.columnName + " = " + warehouseId + " and ")
        sql.append(getInventoryCartSql("a.") + " ")
        // The cart condition is appended before "order by" because it contributes WHERE terms.
        sql.append("order by a." + OrderItemDao.Properties.Id.columnName + " asc")
        Logger.i("InventorySqlHelper:getSoldSkuSql:" + sql)
        return sql.toString()
    }

    /**
     * 查询已销售商品
     */
    fun getSoldStatisticsSql(): String {
        val stockColumn = getInventoryStockColumn()
        val warehouseId = Shopcart.getInstance().current().warehouse_id
        // This is an SQL expression string, not a number, and it is pasted into each CASE below.
        val orderAmount = "a." + OrderItemDao.Properties.StockNumber.columnName + " * a." + OrderItemDao.Properties.Num_per_pack.columnName
        val sql = StringBuffer()
        // Returns one row of five values: distinct products counted, surplus quantity, surplus
        // cost, shortage quantity and shortage cost. For example, counted 12 against stock 10 adds
        // 2 to surplus, while counted 8 against stock 10 adds 2 to shortage through abs.
        sql.append("select count(distinct(a." + OrderItemDao.Properties.Product_id.columnName + ")),sum(case when $orderAmount > b.$stockColumn then $orderAmount - b.$stockColumn else 0 end),")
        //商品的成本金额,库存值
        sql.append("sum(case when $orderAmount > b.$stockColumn then round(($orderAmount - b.$stockColumn) * ${getInventoryPriceInColumn("c.")} + 0.000001,")
        sql.append("${PrecisionHelper.getCommonPrecision(17)}) else 0 end),")
        sql.append("sum(case when $orderAmount < b.$stockColumn then abs($orderAmount - b.$stockColumn) else 0 end),")
        sql.append("sum(case when $orderAmount < b.$stockColumn then round(abs($orderAmount - b.$stockColumn) * ${getInventoryPriceInColumn("c.")} + 0.000001,")
        sql.append("${PrecisionHelper.getCommonPrecision(17)}) else 0 end) ")
        sql.append("from ORDER_ITEM as a join SKU_STOCK as b join PRODUCT as c where a.${OrderItemDao.Properties.SkuId.columnName} = ")
        sql.append("b.${SkuStockDao.Properties.Sku_id.columnName} and b.${SkuStockDao.Properties.Warehouse_id.columnName} = $warehouseId and ")
        sql.append("a.${OrderItemDao.Properties.Product_id.columnName} = c. ${ProductDao.Properties.Id.columnName} and ${getInventoryCartSql("a.")}")
        Logger.i("InventorySqlHelper:getSoldStatisticsSql:" + sql)
        return sql.toString()
    }

    /**
     * 查询未结算数量
     */
    fun getUnsettledAmountSql(): String {
        val sql = StringBuffer()
        val warehouseId = Shopcart.getInstance().current().warehouse_id
        val stockColumn = getInventoryStockColumn()
        // Counts distinct products that have a SKU with non-zero stock in the warehouse, have no
        // counted item in the cart, and pass the product filter. The subquery excludes whole
        // products by Product_id, whereas the list query excludes single SKUs.
        sql.append("select count(distinct(a." + ProductDao.Properties.Id.columnName + ")) from PRODUCT as a join ")
        sql.append("SKU as b join SKU_STOCK as c where a." + ProductDao.Properties.Id.columnName + " not in(")
        // The cart condition is used without a prefix because this subquery reads only ORDER_ITEM.
        sql.append("select distinct(" + OrderItemDao.Properties.Product_id.columnName + ") from ORDER_ITEM where ${getInventoryCartSql()}" + ") ")
        sql.append("and a." + ProductDao.Properties.Id.columnName + " = b." + SkuDao.Properties.Goods_id.columnName + " and ")
        sql.append("b." + SkuDao.Properties.Id.columnName + " = c." + SkuStockDao.Properties.Sku_id.columnName + " and c." + SkuStockDao.Properties.Warehouse_id.columnName + " = $warehouseId ")
        sql.append("and c.$stockColumn != 0 ")
        // hasOrderBy is false because a count needs no ordering. When no filter is set, "1" keeps
        // the trailing "and" valid.
        sql.append("and ${getInventoryCategorySql("a.", false).ifEmpty { "1" }}")
        Logger.i("InventorySqlHelper:getUnsettledAmountSql:" + sql)
        return sql.toString()
    }

    /**
     * 查询所有未结算数量的商品，需要按照条件有过滤
     * 查询的是部分或者全部的,需要限制
     */
    fun getUnsettledSql(includeZero: Boolean, pageSize: Int, page: Int): String {
        val stockColumn = getInventoryStockColumn()
        val warehouseId = Shopcart.getInstance().current().warehouse_id
        val sql = StringBuffer()
        sql.append("select a." + SkuDao.Properties.Id.columnName + ",b." + ProductDao.Properties.Id.columnName + "," + "b." + ProductDao.Properties.Item_ref.columnName + ",")
        sql.append("a." + SkuDao.Properties.Color_name_not_size.columnName + ",a." + SkuDao.Properties.Color_name.columnName + ",a." + SkuDao.Properties.Size_name.columnName + ",")
        sql.append("c." + stockColumn + "," + getInventoryPriceInColumn("b.") + " ")
        sql.append("from SKU as a join PRODUCT as b join SKU_STOCK as c where ")
        sql.append("a." + SkuDao.Properties.Goods_id.columnName + " = b." + ProductDao.Properties.Id.columnName + " and ")
        sql.append("a." + SkuDao.Properties.Id.columnName + " = c." + SkuStockDao.Properties.Sku_id.columnName + " and c." + SkuStockDao.Properties.Warehouse_id.columnName + " = $warehouseId and ")
        // Excluding SKUs already counted in this cart keeps this list and the sold list from
        // sharing a SKU.
        sql.append("a." + SkuDao.Properties.Id.columnName + " not in(select " + OrderItemDao.Properties.SkuId.columnName + " from ORDER_ITEM where ${getInventoryCartSql()}) and ")
        // With includeZero false, zero-stock SKUs are dropped. The statistics query always keeps
        // them so it can count them.
        if (!includeZero) {
            sql.append("c." + stockColumn + " != 0 and ")
        }
        // The filter uses the default order by product id and must come before limit and offset.
        // page is zero-based: page 2 with pageSize 20 gives offset 40. When no filter is set, "1"
        // is used and the rows have no ORDER BY.
        sql.append("${getInventoryCategorySql("b.").ifEmpty { "1" }} limit $pageSize offset ${page * pageSize}")
        Logger.i("InventorySqlHelper:getUnsettledSql:$sql")
        return sql.toString()
    }

    /**
     * 查询所有未结算商品数量/金额统计,这个是属于系统中的所有商品，全部查询出来，不限制
     */
    fun getUnsettledStatisticsSql(): String {
        val stockColumn = getInventoryStockColumn()
        val warehouseId = Shopcart.getInstance().current().warehouse_id
        val sql = StringBuffer()
        // The columns are: zero-stock SKU count, total SKU count, then quantity and cost of
        // negative stock, then quantity and cost of positive stock.
        sql.append("select sum(case when c.$stockColumn = 0 then 1 else 0 end),count(1),")
        //数量金额 负损耗
        sql.append("sum(case when c.$stockColumn < 0 then abs(c.$stockColumn) else 0 end),")
        // abs is applied to the product of stock and price, so the cost is positive. The value is
        // then nudged and rounded to the shared precision.
        sql.append("sum(case when c.$stockColumn < 0 then round(abs(c.$stockColumn * ${getInventoryPriceInColumn("b.")}) + 0.0000001, ")
        sql.append("${PrecisionHelper.getCommonPrecision(17)}) else 0 end),")
        //数量金额 超库存
        sql.append("sum(case when c.$stockColumn > 0 then abs(c.$stockColumn) else 0 end),")
        sql.append("sum(case when c.$stockColumn > 0 then round(abs(c.$stockColumn * ${getInventoryPriceInColumn("b.")}) + 0.0000001, ")
        sql.append("${PrecisionHelper.getCommonPrecision(17)}) else 0 end) ")

        sql.append("from SKU as a join PRODUCT as b join SKU_STOCK as c where ")
        sql.append("a.${SkuDao.Properties.Goods_id.columnName} = b.${ProductDao.Properties.Id.columnName} and a.${SkuDao.Properties.Id.columnName} = ")
        sql.append("c.${SkuStockDao.Properties.Sku_id.columnName} and c.${SkuStockDao.Properties.Warehouse_id.columnName} = $warehouseId and ")
        sql.append("a.${SkuDao.Properties.Id.columnName} not in(select ${OrderItemDao.Properties.SkuId.columnName} from ORDER_ITEM where ${getInventoryCartSql()}) ")
        sql.append("and ${getInventoryCategorySql("b.", false).ifEmpty { "1" }}")
        Logger.i("InventorySqlHelper:getUnsettledStatisticsSql:$sql")
        return sql.toString()
    }

    /**
     * This overload always appends "order by" when the result is non-empty.
     */
    fun getInventoryCategorySql(tableName: String? = ""): String {
        return getInventoryCategorySql(tableName, true)
    }

    /**
     * Returns "" when no filter is set (callers that join it after "and" put 1, true, in its
     * place). Otherwise it returns a fragment that may end in "order by", so callers must append
     * it last.
     */
    fun getInventoryCategorySql(tableName: String? = "", hasOrderBy: Boolean): String {
        // When hasOrderBy is false, the result ends with a trailing space instead of an ordering.
        val orderById = if (hasOrderBy) {
            "order by $tableName${ProductDao.Properties.Id.columnName} asc"
        } else {
            ""
        }
        //条件叠加时按照and 连接，否则按照or 连接
        val conditionJoin = if (Shopcart.getInstance().inventoryOverlapsEnable) {
            " and "
        } else {
            " or "
        }
        //如果这个是按照指定的商品，则忽略其他的规则
        val isDesignationType = Shopcart.getInstance().isDesignationType()
        // 按照商品查询
        if (isDesignationType._1 as Boolean) {
            return "${DataUtils.getInParameter(
                isDesignationType._2,
                "$tableName${ProductDao.Properties.Id.columnName}",
                true
            )} $orderById"
        }
        // All four lists are looked up by the cart id plus a type key.
        val id = Shopcart.getInstance().current().id
        var conditions = ""
        val idPrimaryList = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.category")
        if (idPrimaryList.size > 0) {
            // The first non-empty list starts the condition with no joiner. Each later list is
            // prefixed with conditionJoin.
            conditions = "${tableName}${ProductDao.Properties.Cat_id.columnName} in " +
                    "(${BusinessDataUtil.appendArray(idPrimaryList)})"
        }
        val idBrandList = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.brand")
        if (idBrandList.size > 0) {
            conditions = if (conditions.isNotEmpty()) {
                "$conditions$conditionJoin${tableName}${ProductDao.Properties.Brand_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idBrandList)})"
            } else {
                "${tableName}${ProductDao.Properties.Brand_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idBrandList)})"
            }
        }
        val idYearList = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.year")
        if (idYearList.size > 0) {
            conditions = if (conditions.isNotEmpty()) {
                "$conditions$conditionJoin${tableName}${ProductDao.Properties.Year_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idYearList)})"
            } else {
                "${tableName}${ProductDao.Properties.Year_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idYearList)})"
            }
        }
        val idSeasonList = Shopcart.getInstance().getInventoryCategoryIdList(id, "goods.season")
        if (idSeasonList.size > 0) {
            conditions = if (conditions.isNotEmpty()) {
                "$conditions$conditionJoin${tableName}${ProductDao.Properties.Season_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idSeasonList)})"
            } else {
                "${tableName}${ProductDao.Properties.Season_id.columnName} in " +
                        "(${BusinessDataUtil.appendArray(idSeasonList)})"
            }
        }
        // With no lists set, this returns "" even when hasOrderBy is true. Otherwise the joined
        // conditions are parenthesised so that "or" terms do not bind to the Dtime and Disable
        // checks added after them.
        return if (TextUtils.isEmpty(conditions)) {
            ""
        } else {
            "($conditions) and ${tableName}${ProductDao.Properties.Dtime.columnName} " +
                    "= 0 and ${tableName}${ProductDao.Properties.Disable.columnName} = 0 $orderById"
        }
    }

}
