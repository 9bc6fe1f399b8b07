package net.selderix.mcxd.helper

import android.database.Cursor
import com.solriro.zennelia.common.utils.L
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.CartData
import net.selderix.mcxd.bean.PromotionSkuChange
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.SeriesDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuProductMapDao
import net.selderix.mcxd.dao.SkuStock
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.dao.Warehouse
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.Util
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * Every member reads session, which must be assigned first. Reading a lateinit property before
 * that throws UninitializedPropertyAccessException.
 */
object SessionHelper {

    internal lateinit var session: DaoSession

    /**
     * 获取购物车内指定sku的促销变更数据
     */
    fun getPromotionSkuList(skuIds: List<Long>?): ArrayList<PromotionSkuChange> {
        val list = ArrayList<PromotionSkuChange>()
        // A null or empty id list returns an empty list. Ids with no matching order item, sku or
        // product are skipped without notice.
        if (skuIds != null && skuIds.size > 0) {
            for (skuId in skuIds) {
                // greenDAO's unique() returns null when nothing matches and throws when more than
                // one row matches. Each sku therefore needs at most one item in the current order.
                val item = session.orderItemDao.queryBuilder()
                    .where(
                        OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        OrderItemDao.Properties.SkuId.eq(skuId)
                    ).unique()
                val sku = getSku(skuId)
                if (item != null && sku != null) {
                    val product = getProduct(sku.goods_id!!)
                    if (product != null) {
                        // A null price or oldPrice on the item throws here.
                        list.add(
                            PromotionSkuChange(
                                item.id,
                                product.item_ref,
                                product.id,
                                sku.size_name,
                                Util.NullCheck(sku.color_name_not_size, sku.color_name),
                                item.price!!,
                                item.oldPrice!!,
                                item.attributes
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    fun getSession(): DaoSession {
        return session
    }

    /**
     * 临时db的名称
     */
    fun getTempDbName(): String {
        // Each local port gets its own temp database. For example, port "8080" gives
        // "zennelia_temp_8080".
        val port = MMKVHelper.getLocalPortStr()
        return "zennelia_temp_${port}"
    }

    /**
     * 将订货单内数据与shopcart中做一个比对，如果shopcart无则删除，反之,数量加订货单订货数量
     */
    fun checkSheetShopCart(current: Order?) {
        // Without a scheduler, subscribe runs the whole block on the calling thread. No list is
        // ever emitted, only completion.
        Observable.create<ArrayList<OrderItem>> { emitter ->
            val cw = mutableListOf<Long>()
            current?.run {
                val shopcart = Shopcart.getInstance()
                val items = this.items
                // Iterating a copy keeps the loop independent of any changes the cart calls make
                // to items.
                val itemsCopy = ArrayList<OrderItem>(items)
                itemsCopy.forEach {
                    val itemSkuId = it.skuId
                    val currentShopCart = shopcart.current()
                    val orderItem = currentShopCart.getItem(itemSkuId)
                    if (orderItem == null) {
                        //不存在于当前购物车
                        shopcart.deleteOrderItem(it,currentShopCart)
                    } else {
                        //存在于当前购物车   判断订货单上数量与shopcart具体数量
                        if (current?.isInventoryOrder == true) {
                            if (!it.isConfirmStock) {
                                shopcart.updateItem(it, currentShopCart)
                            }
                        }
                    }
                    // This runs for every item, including ones just deleted, so their product
                    // details are still refreshed.
                    val product_id = it.product_id
                    if (!cw.contains(product_id)) {
                        cw.add(product_id)
                        shopcart.updateDetailInfo(product_id)
                    }
                }
            }
            emitter.onComplete()
        }.subscribe()
    }

    /**
     * 根据订单id获取改订单相对应的数据
     */
    fun getTargetCartData(orderId: Long, change2pend: Boolean): CartData {
        val cgis = session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.OrderId.eq(orderId)).list()
        // A missing order leaves the order and customer lists empty, while group items and order
        // items are still queried by orderId.
        val order = session.orderDao.load(orderId)
        // Only the loaded object is changed; nothing here writes it back.
        if (change2pend) {
            order?.isUnPending = false
        }

        val orders = ArrayList<Order>()
        order?.run { orders.add(this) }
        val customers = ArrayList<Customer>()
        val customerId = order?.customer_id
        val customer =
            customerId?.run { session.customerDao.load(this) }
        customer?.run { customers.add(this) }
        val orderItems = session.orderItemDao.queryBuilder()
            .where(OrderItemDao.Properties.OrderId.eq(orderId)).list()
        return CartData(orderId, cgis, customers, orders, orderItems)
    }

    /**
     * 获取指定货号的sku
     */
    fun getSkuBySn(sn: String): Sku? {
        // Returns null when no sku has this number, and throws when more than one does.
        return session.skuDao.queryBuilder()
            .where(SkuDao.Properties.Goods_sn.eq(sn))
            .unique()
    }

    /**
     * 获取指定颜色组的所有sku
     */
    fun getSkuListByProductId(id: Long): List<Sku>? {
        return session.skuDao.queryBuilder().where(SkuDao.Properties.Goods_id.eq(id))
            .list()
    }

    /**
     * 获取指定sku在指定仓库的库存
     */
    fun getSkuStock(skuId: Long, warehouseId: Long): SkuStock? {
        return session.skuStockDao.queryBuilder()
            .where(
                SkuStockDao.Properties.Sku_id.eq(skuId),
                SkuStockDao.Properties.Warehouse_id.eq(warehouseId)
            ).unique()
    }

    /**
     * 获取指定库存的sku的所有仓库库存
     */
    fun getSkuAllStock(skuId: Long): List<SkuStock>? {
        return session.skuStockDao.queryBuilder()
            .where(SkuStockDao.Properties.Sku_id.eq(skuId)).list()
    }

    /**
     * 获取指定的sku
     */
    fun getSku(id: Long): Sku? {
        return session.skuDao.load(id)
    }

    /**
     * 获取指定库存的sku的多个仓库库存
     */
    fun getSkuStockByWarehouses(skuId: Long, warehouseIds: Set<Long>): List<SkuStock>? {
        return session.skuStockDao.queryBuilder()
            .where(
                SkuStockDao.Properties.Sku_id.eq(skuId),
                SkuStockDao.Properties.Warehouse_id.`in`(warehouseIds)
            ).list()
    }

    /**
     * 获取制定仓库的sku数量
     */
    fun getInventorySkuCount(skuId: Long?, warehouseId: Long?): Long {
        val builder = session.skuStockDao.queryBuilder()
        var selectedWarehouseIds: Set<Long>? = null
        if (selectedWarehouseIds == null) {
            selectedWarehouseIds = mutableSetOf<Long>()
            if (warehouseId != null) {
                selectedWarehouseIds.add(warehouseId)
            } else {
                selectedWarehouseIds.addAll(Shopcart.getInstance().stockWarehouseIds)
            }
        }
        builder.where(SkuStockDao.Properties.Warehouse_id.`in`(selectedWarehouseIds))
        if (skuId != null) {
            builder.where(SkuStockDao.Properties.Sku_id.eq(skuId))
        }
        val skuStocks = builder.list()
        var count = 0L
        for (itemskuStocks in skuStocks) {
            if (itemskuStocks.num != 0.0 && itemskuStocks.num != null) {
                count++
            }
        }
        return count
    }

    /**
     * 获取sku数量
     */
    fun getSkuCount(countZeroStock: Boolean): Long {
        // True counts every sku whatever its stock. False counts stock rows in the current order's
        // warehouse, or in all stock warehouses when that warehouse is null.
        return if (countZeroStock) {
            session.skuDao.count()
        } else {
            val count = getInventorySkuCount(null, Shopcart.getInstance().current().warehouse_id)
            count
        }
    }

    /**
     * 获取指定id的颜色组
     */
    fun getProduct(id: Long): Product? {

        return session.productDao.load(id)
    }


    /**
     * 获取颜色组数量
     */
    fun getSkuProductCount(includeZero: Boolean): Observable<Tuple2<Long, Long>> {
        // The overlap flag is read when the Observable is built. The queries themselves run only
        // on subscribe.
        val inventoryOverlapsEnable =
            Shopcart.getInstance().inventoryOverlapsEnable

        return Observable.create { emitter ->
            //overlaps  仓库库存重叠
            if (!inventoryOverlapsEnable) {
                // Without overlapping warehouse stock, both tuple values are the same
                // SKU_PRODUCT_MAP row count.
                val count = session.skuProductMapDao.count()
                emitter.onNext(Tuple2(count, count))
            } else {
                val stringBuilder = StringBuilder()
                stringBuilder.append("SELECT\n")
                stringBuilder.append("COUNT(distinct ")
                stringBuilder.append(ProductDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(ProductDao.Properties.Id.columnName)
                stringBuilder.append("),\n")
                stringBuilder.append(ProductDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(ProductDao.Properties.Name.columnName)
                stringBuilder.append("\n")


                stringBuilder.append(" FROM ")
                stringBuilder.append("SKU_STOCK ")

                stringBuilder.append("LEFT JOIN ")
                stringBuilder.append(SkuDao.TABLENAME)
                stringBuilder.append(" ON ")

                stringBuilder.append(" SKU_STOCK._ID = ")
                stringBuilder.append(SkuDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(SkuDao.Properties.Id.columnName)
                stringBuilder.append("\n")


                stringBuilder.append("LEFT JOIN ")
                stringBuilder.append(ProductDao.TABLENAME)
                stringBuilder.append(" ON ")

                stringBuilder.append(ProductDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(ProductDao.Properties.Id.columnName)
                stringBuilder.append(" = ")

                stringBuilder.append(SkuDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(SkuDao.Properties.Goods_id.columnName)
                stringBuilder.append(" \n")


                stringBuilder.append("LEFT JOIN ")
                stringBuilder.append(SeriesDao.TABLENAME)
                stringBuilder.append(" ON ")

                stringBuilder.append(ProductDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(ProductDao.Properties.Series_id.columnName)
                stringBuilder.append(" = ")

                stringBuilder.append(SeriesDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(SeriesDao.Properties.Id.columnName)
                stringBuilder.append(" \n")


                stringBuilder.append(" WHERE ")
                stringBuilder.append(SkuStockDao.Properties.Num.columnName)
                stringBuilder.append(" != 0 AND ")
                stringBuilder.append(SkuStockDao.Properties.Warehouse_id.columnName)
                stringBuilder.append(" IN ")


                // With no stock warehouses, the clause becomes IN (NULL). A comparison with NULL
                // is never true, so no row matches and the count is 0, and an empty "IN ()" is
                // never produced.
                if (Shopcart.getInstance().stockWarehouseIds.isEmpty()) {
                    stringBuilder.append("( NULL ) ")
                } else {
                    stringBuilder.append("(")
                    // sqlWarehouseIds is pasted in as raw SQL text, so it must already be a
                    // comma-separated id list.
                    stringBuilder.append(Shopcart.getInstance().sqlWarehouseIds)
                    stringBuilder.append(")")
                    stringBuilder.append("\n")
                }


                stringBuilder.append("GROUP BY ")
                stringBuilder.append(SkuStockDao.TABLENAME)
                stringBuilder.append(".")
                stringBuilder.append(SkuStockDao.Properties.Id.columnName)
                stringBuilder.append("\n")

                stringBuilder.append("AND ")
                stringBuilder.append("( SELECT RESIDUAL_INVENTORY  FROM SKU_STOCK AS T1 WHERE T1._ID =SKU_STOCK.SKU_ID  ) != 0")
                stringBuilder.append("\n")


                val skuCount = getSkuCount(false)
                val sql = stringBuilder.toString()
                val cursor = session.database.rawQuery(sql, null)
                var productCount2Stock = 0L
                var productCount2NoStock = 0L

                // Only the values from the last row read are kept. The second value is the total
                // stock-row count minus this count. For example, skuCount 120 and count 45 emit
                // (45, 75).
                while (cursor.moveToNext()) {
                    val count = cursor.getLong(0)
                    productCount2Stock = count//(count:仓库库存不为0的颜色组的数量)
                    productCount2NoStock = skuCount - count//(skuCount-count:仓库库存为0的颜色组的数量)
                }
                emitter.onNext(Tuple2(productCount2Stock, productCount2NoStock))
            }
            emitter.onComplete()
        }
    }


    /**
     * 获取购物车内的sku
     */
    fun getSkuIds(): Set<Long> {
        // Null entries are skipped, and repeated sku ids collapse into one.
        val orderItems = Shopcart.getInstance().current().items
        val skuIds: MutableSet<Long> = HashSet()
        for (orderItem in orderItems) {
            if (orderItem != null) {
                skuIds += orderItem.skuId
            }

        }
        return skuIds
    }


    /**
     * A catId that is null or -1 means all categories. Query errors are swallowed and return
     * whatever ids were read.
     */
    fun getOriginSortProductIds(catId: Int?): ArrayList<Long> {
        val cw = ArrayList<Long>()
        if (catId != null && catId != -1) {
            val sql =
                "select DISTINCT(" + SkuProductMapDao.Properties.Product_id.columnName + ") from SKU_PRODUCT_MAP where " + SkuProductMapDao.Properties.Category_id.columnName + " = " + catId
            try {
                val c =
                    session.getDatabase().rawQuery(sql, null)
                while (c.moveToNext()) {
                    cw.add(c.getLong(0))
                }
                c.close()
            } catch (e: Exception) {
            }
        } else {
            val sql =
                "select DISTINCT(" + SkuProductMapDao.Properties.Product_id.columnName + ")" + " from SKU_PRODUCT_MAP"
            try {
                val c =
                    session.getDatabase().rawQuery(sql, null)
                while (c.moveToNext()) {
                    cw.add(c.getLong(0))
                }
                c.close()
            } catch (e: Exception) {
            }

        }
        return cw
    }


    fun getSortProductIds(sort: Int?): MutableList<Long> {
        val result = mutableListOf<Long>()
        val order = Shopcart.getInstance().current()

        var stockCondition: String
        // Inventory orders keep items that are confirmed or whose counted stock differs from the
        // recorded stock. Other orders keep items with non-zero num.
        stockCondition = if (order.isInventoryOrder) {
            "(a." + OrderItemDao.Properties.ConfirmStock.columnName + " = 1" + " OR a." + OrderItemDao.Properties.StockNumber.columnName + " != a." + OrderItemDao.Properties.Stock.columnName + ")"
        } else {
            "a." + OrderItemDao.Properties.Num.columnName + " != 0"
        }
        val condition =
            "a." + OrderItemDao.Properties.OrderId.columnName + " = " + order.id + " and " + stockCondition
        val strings = StringBuffer()
        strings.append("select distinct(" + OrderItemDao.Properties.Product_id.columnName + ") from ORDER_ITEM as a ")
        // 0:时间倒序 1:时间正序 3:字母倒序 2:字母正序
        if (sort != null && sort == 0) {
            addTimeSort(
                strings,
                condition,
                "DESC"
            )
        } else if (sort != null && sort == 1) {
            addTimeSort(
                strings,
                condition,
                "ASC"
            )
        } else if (sort != null && sort == 3) {
            addAZSort(
                strings,
                condition,
                "DESC"
            )
        } else if (sort != null && sort == 2) {
            addAZSort(
                strings,
                condition,
                "ASC"
            )
        }

        try {
            val c = session.database
                .rawQuery(strings.toString(), null)
            while (c.moveToNext()) {
                result.add(c.getLong(0))
            }
            c.close()
        } catch (e: Exception) {
        }
        return result
    }


    /**
     * 获取排序
     */
    fun getSortProducts(productIds: MutableList<Long>): MutableList<Product> {
        val productList = mutableListOf<Product>()
        // Ids go into the IN clause in chunks of at most 999, which keeps each query within
        // SQLite's classic bound-variable limit. For example, 2500 ids become three queries of
        // 999, 999 and 502.
        val tuple2List: List<List<Long>> = DataUtils.splitAry(productIds, 999)
        if (tuple2List != null && tuple2List.isNotEmpty()) {
            for (mutableList in tuple2List) {
                val list = session.productDao.queryBuilder()
                    .where(ProductDao.Properties.Id.`in`(mutableList)).list()
                productList.addAll(list)
            }

        }

        // This sets a process-wide system property, not one scoped to this sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
        Collections.sort(productList,
            object : Comparator<Product> {
                // The IN query returns rows in database order, so this comparator puts them back
                // in the order of productIds. For example, ids [7, 3, 9] give products 7, 3, 9.
                // Each comparison scans productIds twice, so cost grows quickly with long lists.
                override fun compare(product: Product, other: Product): Int {
                    val index1 = product.id
                    val index2 = other.id
                    val item1Index = productIds.indexOf(index1)
                    val item2Index = productIds.indexOf(index2)
                    return item1Index - item2Index
                }
            })
        return productList
    }

    /**
     * 获取所有已有的购物车数据
     */
    fun getShopCartDataByProductSku(): Map<String, Map<String, Map<String, String>>> {
        // The shape is product id → sku id → {"quantity": number as text}. Inventory orders use
        // the stock number. Zero quantities are left out, and repeated lines for one sku are
        // summed. For example, 2.0 and 3.0 become "5.0".
        val result = HashMap<String, MutableMap<String, MutableMap<String, String>>>()
        val order = Shopcart.getInstance().current()
        if (order != null) {
            for (item in order.items) {
                var num = item.num
                val isStock = order.isInventoryOrder
                if (isStock) {
                    num = item.getStockNumber()
                }
                if (num == 0.toDouble()) {
                    continue
                }
                val product = item.product_id.toString()
                val sku = item.skuId.toString()
                if (!result.containsKey(product)) {
                    result[product] = HashMap()
                }
                if (!result[product]!!.containsKey(sku)) {
                    val skuMap = HashMap<String, String>()
                    result[product]!![sku] = skuMap
                    result[product]!![sku]!!["quantity"] = "$num"
                } else {
                    var count = 0.0
                    val skuMap = result[product]!![sku]
                    if (skuMap != null) {
                        if (skuMap["quantity"] != null) {
                            count = skuMap["quantity"]!!.toDouble()
                        }
                    }
                    result[product]!![sku]!!["quantity"] = (count + num).toString()
                }
            }
        }
        L.i("给flutter的购物车数据")
        L.json(GsonUtils.getInstance().beanToJson(result))
        return result
    }


    /**
     * 购物车内，当前颜色组sku数据
     */
    fun getShopCartNumByProductId(productId: Long): Tuple2<Boolean, Double> {
        // Returns (false, 0.0) when the product has no color group in the current order. Otherwise
        // it returns (true, sum), which can still be (true, 0.0).
        if (!checkCartProduct(productId)) {
            return Tuple2(false, 0.0)
        }

        var num = 0.0
        val groupItems = session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.Product_id.eq(productId))
            .where(
                ColorGroupItemDao.Properties.OrderId.eq(
                    Shopcart.getInstance().current().id
                )
            ).list()

        for (itemGroup in groupItems) {
            for (orderView in itemGroup.orderItemList) {
                if (Shopcart.getInstance().current().isInventoryOrder) {
                    num += orderView.stockNumber
                } else {
                    num += orderView.num
                }
            }

        }
        return Tuple2(true, num)
    }


    fun checkCartProduct(product_id: Long): Boolean {
        var count = session.colorGroupItemDao.queryBuilder()
                  .where(ColorGroupItemDao.Properties.Product_id.eq(product_id),
                         ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id))
                  .count()

        if (count > 0){
            return true
        }
        return false
    }


    /*--辅助方法区-----分割线---------------------------------------------------------------------------------------------------------------*/


    /**
     * 时间排序
     */
    private fun addTimeSort(sb: StringBuffer, condition: String, sortType: String) {
        // Grouping by product lets max(create_time) order products that span several items.
        // sortType and condition are pasted in as SQL, and condition must use alias a.
        val s = "select " +
                "distinct(a." + OrderItemDao.Properties.Product_id.columnName + "), " +
                "max(b." + ProductDao.Properties.Create_time.columnName + ") " +
                "from ORDER_ITEM as a " +
                "left join PRODUCT as b " +
                "on a." + OrderItemDao.Properties.Product_id.columnName + " = b." + ProductDao.Properties.Id.columnName + " " +
                "where " + condition + " " +
                "group by a." + OrderItemDao.Properties.Product_id.columnName + " " +
                "order by max(b." + ProductDao.Properties.Create_time.columnName + ") " + sortType
        sb.append(s)
    }

    /**
     * 字母排序
     */
    private fun addAZSort(sb: StringBuffer, condition: String, sortType: String) {
        // Sorts by the sku's goods_sn through alias b. sortType is pasted in as SQL.
        val s = "left join SKU as b " +
                " on a." + OrderItemDao.Properties.SkuId.columnName + " = b." + SkuDao.Properties.Id.columnName +
                " where " + condition +
                " order by b." + SkuDao.Properties.Goods_sn.columnName + " " + sortType
        sb.append(s)
    }


    /**
     * 获取颜色组与其sku的对应关系
     */
    fun getSkuByProductId(products: List<Product>?) : Observable<Map<Long,Tuple2<Long,Long>>> {
        // Emits a map from product id to (goods_id of the sku with the lowest yc_price, stock
        // sku_id). A null or empty input emits an empty map. A SQL error is logged and also emits
        // an empty map, so onError is never signalled.
        return Observable.create { emitter ->

            val productSkuMaps : MutableMap<Long,Tuple2<Long,Long>> = mutableMapOf()

            if (products == null || products.isEmpty()) {
                emitter.onNext(mapOf())
                emitter.onComplete()
            } else{

                // The warehouse is read at subscription time, inside the create block.
                val context = AtomicReference(Shopcart.getInstance().warehouse)
                var withOutStock: String = ""

                try {

                    var products: List<Long> = products.map { it.id }

                    // Receipt-type warehouses get no stock filter. Other warehouses require
                    // non-zero goods_stock in the master warehouse. The fragment ends in "AND " so
                    // that it can prefix the next condition, and the empty string leaves that
                    // condition standing alone.
                    if (context.get().type != Warehouse.TYPE_RECEIPT) {
                        withOutStock  = " agr.goods_stock <> 0 AND  agr.warehouse_id = ${context.get().masterWarehouseId} AND "
                    }

                   var subquery2 = "SELECT COUNT( DISTINCT ${SkuDao.TABLENAME}.${SkuDao.Properties.Goods_id.columnName} ) FROM ${SkuStockDao.TABLENAME} as agr INNER JOIN ${SkuDao.TABLENAME} ON ( agr.${SkuStockDao.Properties.Sku_id.columnName} = ${SkuDao.TABLENAME}.${SkuDao.Properties.Id.columnName} )  WHERE $withOutStock agr.${SkuStockDao.Properties.Id.columnName} = res.sku_id AND  ${SkuDao.TABLENAME}.goods_id = ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName} "
                    subquery2 = "SELECT COUNT( * ) FROM ${SkuDao.TABLENAME} AS a where a.${SkuDao.Properties.Goods_id.columnName} = ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName} AND " +
                            "a.${SkuDao.Properties.Id.columnName} in ( $subquery2 )"


                    var sql = ("select ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName}, " +
                                    "(select a.${SkuDao.Properties.Goods_id.columnName} FROM ${SkuDao.TABLENAME} AS a " +
                                    "INNER JOIN ${SkuStockDao.TABLENAME} as agr ON a.${SkuDao.Properties.Id.columnName} = agr.${SkuStockDao.Properties.Sku_id.columnName} " +
                                    "WHERE $withOutStock  a.${SkuDao.Properties.Id.columnName} = res.sku_id order by agr.yc_price asc limit 0 ,1 " +
                                    ")" +
                                    ",${SkuStockDao.TABLENAME}." + SkuStockDao.Properties.Sku_id.columnName +
                                    " FROM ${ProductDao.TABLENAME}" +
                                    " LEFT JOIN ${SkuStockDao.TABLENAME} ON ( ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName} = ${SkuStockDao.TABLENAME}.${SkuStockDao.Properties.Product_id.columnName})" +
                                    " LEFT JOIN ${SkuDao.TABLENAME} ON ( ${SkuDao.TABLENAME}.${SkuDao.Properties.Goods_id.columnName} = ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName} AND ${SkuDao.TABLENAME}.${SkuDao.Properties.Id.columnName} = ${SkuStockDao.TABLENAME}.${SkuStockDao.Properties.Sku_id.columnName} )" +
                                    " WHERE " +
                                    " ${ProductDao.TABLENAME}." + ProductDao.Properties.Id.columnName + " in (${products.joinToString(",")})" +
                                    " AND $withOutStock" +
                                    " ${ProductDao.TABLENAME}.${ProductDao.Properties.Item_ref.columnName} IS NOT NULL" +
                                    " AND $subquery2" +
                                    " group by ${ProductDao.TABLENAME}.${ProductDao.Properties.Id.columnName} order by ${SkuDao.TABLENAME}.case_id,${SkuStockDao.TABLENAME}." + SkuStockDao.Properties.Sku_id.columnName
                            )


                    val cursor: Cursor = session.database.rawQuery(sql, null)

                    while (cursor.moveToNext()) {
                        productSkuMaps[cursor.getLong(0)] = Tuple2(cursor.getLong(1),cursor.getLong(2))
                    }

                    emitter.onNext(productSkuMaps)
                    emitter.onComplete()
                } catch (e: Exception) {
                    L.e(e, e.message)
                    emitter.onNext(mapOf())
                    emitter.onComplete()
                }

            }
        }

    }


    /**
     * Deletes the current order's color group items that no longer have any order item, issuing
     * one query per group. The price totals call this first so that emptied groups add nothing.
     */
    fun clearNoColorGroupItemWithOrderItem() {
        val colorGroupItemsAll = session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id))
            .list()

        colorGroupItemsAll?.forEach{
            val orderItemsAll = session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                    OrderItemDao.Properties.GroupId.eq(it?.id)
                ).list()

            if (orderItemsAll.isEmpty()){
                session.colorGroupItemDao.delete(it)
            }
        }
    }


    /**
     * 获取总价
     */
    fun getTotalPrice(order: Order?, customer: Customer?): BigDecimal {
        // Empty color groups are deleted before any early return, so this write happens even when
        // prices are hidden or the order is null.
        clearNoColorGroupItemWithOrderItem()

        val totalPrice = BigDecimal.ZERO
        if (DataManager.getInstance().hidePriceInEnable) {
            return BigDecimal.ZERO
        }

        if (order == null) return totalPrice

        val query: String
        if(MMKVHelper.isPdaMode()) {
            // Each line's price*sale is rounded first, then num_per_pack*num*that is rounded
            // again, both at PrecisionHelper's precisions, and the line results are summed. The
            // +0.0000001 nudges values that binary floating point stores just under a half back
            // over it: 2.675 is stored as 2.67499999…, so it rounds to 2.67 without the nudge and
            // to 2.68 with it.
            query = StringBuffer().append("select sum(")
                .append("round(" + OrderItemDao.Properties.Num_per_pack.columnName + "*")
                .append(OrderItemDao.Properties.Num.columnName + "*")
                .append("round(" + OrderItemDao.Properties.Price.columnName + "*")
                .append(OrderItemDao.Properties.Sale.columnName + ",")
                .append(PrecisionHelper.getCommonPrecision(16))//四舍五入
                .append(")+0.0000001").append(",")//四舍五入时，最好给一个很小的误差
                .append(PrecisionHelper.getCommonPrecision(17))
                .append(")").append(")").append(" from ORDER_ITEM where ")
                .append(OrderItemDao.Properties.OrderId.columnName + " = " + order.id)
                .append(" and ")
                .append(OrderItemDao.Properties.Num.columnName + " != 0")
                .toString()
        } else {
            //COLOR_GROUP_ITEM总表求和
            query = "select sum(" +
                    ColorGroupItemDao.Properties.TotalPrice.columnName +
                    ")+0.0000001 from COLOR_GROUP_ITEM where " +
                    ColorGroupItemDao.Properties.OrderId.columnName + " = " + order.id + " and " +
                    ColorGroupItemDao.Properties.Id.columnName + " in (select distinct(" + OrderItemDao.Properties.GroupId.columnName + ") from ORDER_ITEM where " +
                    OrderItemDao.Properties.OrderId.columnName + " = " + order.id + " and " + OrderItemDao.Properties.Num.columnName + " != 0" + ")"
        }

        // Any query failure returns zero rather than throwing.
        try {
            val cursor: Cursor = session.database
                .rawQuery(query, null)
            while (cursor.moveToNext()) {
                return BigDecimal.valueOf(cursor.getDouble(0))
            }
            cursor.close()
        } catch (e: Exception) {
            return totalPrice
        }
        return totalPrice
    }



    /**
     * 一订多计算税费
     */
    fun getTotalProductSurchargeTaxPrice(order: Order?): BigDecimal {

        clearNoColorGroupItemWithOrderItem()
        val value = BigDecimal.ZERO
        if (order == null) {
            return value
        }

        // Group totals are summed per product, multiplied by that product's surtax_rate as a
        // percent, rounded to 2 decimals per product, and then summed. For example, a total of
        // 199.99 at rate 13 gives 25.9987, which becomes 26.00. Products with no PRODUCT row drop
        // out because of the join.
        val query =
            "select sum(" + "round(a.${ColorGroupItemDao.Properties.TotalPrice.columnName}*b.${ProductDao.Properties.Surtax_rate.columnName} / 100,2)" + ")" +
                    " from" +
                    "(select sum("+ ColorGroupItemDao.Properties.TotalPrice.columnName + ") + 0.0000001 as " + ColorGroupItemDao.Properties.TotalPrice.columnName + ","+
                    ColorGroupItemDao.Properties.Product_id.columnName+
                    " from COLOR_GROUP_ITEM where " +
                    ColorGroupItemDao.Properties.OrderId.columnName + " = " + order.id + " and " +
                    ColorGroupItemDao.Properties.Id.columnName + " in (select distinct(${OrderItemDao.Properties.GroupId.columnName}) from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ${OrderItemDao.Properties.Num.columnName} != 0)" +
                    " group by ${ColorGroupItemDao.Properties.Product_id.columnName}) as a join PRODUCT as b where a.${ColorGroupItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName}"
        try {
            val cursor: Cursor = session.database
                .rawQuery(query, null)
            while (cursor.moveToNext()) {
                return BigDecimal.valueOf(cursor.getDouble(0))
            }
            cursor.close()
        } catch (e: Exception) {
            return value
        }
        return value
    }

}
