package net.selderix.mcxd.helper

import com.solriro.zennelia.common.tuple.Tuple3
import com.solriro.zennelia.common.utils.L
import io.reactivex.Observable
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.Barcode
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderDao
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper

object SessionHelper {
    fun getProductTime(productId: Long): Long {
        // limit(1) keeps unique() from throwing when several group items match. When there is no
        // match, the result is 0.
        return session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id), ColorGroupItemDao.Properties.Product_id.eq(productId)).limit(1).unique()?.let { it.time.toLong() }
                ?: 0L
    }

    fun getOrderItemsBySql(): List<OrderItem> {
        val orderId = Shopcart.getInstance().currentOrderId
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(orderId), OrderItemDao.Properties.Num.notEq(0))
                .list()
    }

    fun getPdaOrderItemList(): List<OrderItem> {
        val list = mutableListOf<OrderItem>()
        val current = Shopcart.getInstance().current()
        val warehouseId = current.warehouse_id
        MMKVHelper.roamStatus

        // readEntity reads columns by position from offset 0, so the select list from
        // getPdaOrderItemProperties must keep the column order OrderItemDao expects. Because these
        // are inner joins, an item with no matching product, sku, color group item or stock row
        // for the current warehouse is left out.
        val sb = StringBuffer().append("select ").append(getPdaOrderItemProperties())
                .append(" from ORDER_ITEM as a join PRODUCT as b join SKU as c join COLOR_GROUP_ITEM as d join SKU_STOCK as e")
                .append(" where a.").append(OrderItemDao.Properties.Product_id.columnName).append(" = ").append("b.").append(ProductDao.Properties.Id.columnName)
                .append(" and a.").append(OrderItemDao.Properties.SkuId.columnName).append(" = ").append("c.").append(SkuDao.Properties.Id.columnName)
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.SkuId.columnName).append(" = ").append("e.").append(SkuStockDao.Properties.Sku_id.columnName)
                .append(" and ")
                .append("e.").append(SkuStockDao.Properties.Warehouse_id.columnName).append(" = ").append(warehouseId)
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.GroupId.columnName).append(" = ").append("d.").append(ColorGroupItemDao.Properties.Id.columnName)
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.OrderId.columnName).append(" = ").append(current.id)
                .append(" and ")

        // Inventory orders keep rows that were confirmed or whose counted StockNumber differs from
        // Stock. Other orders keep only rows with a non-zero Num.
        val condition =
                if (current.isInventoryOrder)
                    "(a.${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR a.${OrderItemDao.Properties.StockNumber.columnName} != a.${OrderItemDao.Properties.Stock.columnName})"
                else
                    "a.${OrderItemDao.Properties.Num.columnName} != 0"

        sb.append(condition)
        // An unset or unknown setting falls through to first_time DESC.
        val sort = when (LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE")) {
            1 -> "first_time ASC"
            2 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) ASC"
            3 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) DESC"
            else -> "first_time DESC"
        }

        // Product id and then the color group's Order_by act as tie-breakers, so rows of one
        // product stay together in group order under any sort.
        sb.append(" order by ").append(sort).append(",a.").append(OrderItemDao.Properties.Product_id.columnName)
                .append(",d.").append(ColorGroupItemDao.Properties.Order_by.columnName).append(" ASC")

        // Any query error is only logged, and the caller then gets the rows read so far, or an
        // empty list.
        try {
            L.e("cursor查询语句: $sb")
            val cursor = session.database.rawQuery(sb.toString(), null)
            while (cursor.moveToNext()) {
                val item = session.orderItemDao.readEntity(cursor, 0)
                list.add(item)
            }
            cursor.close()
        } catch (e: Exception) {
            L.e("cursor查询异常: ${e.message}")
        }

        return list
    }

    fun getPdaOrderItemProperties(): String {
        return StringBuffer().append("a.").append(OrderItemDao.Properties.Id.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.OrderId.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.SkuId.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Color_id.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.GroupId.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Num.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.StockNumber.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Stock.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.ConfirmStock.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Num_per_pack.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Price.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.OldPrice.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Sale.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.OldSale.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Product_id.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Size.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Remark.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Attribute_id.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Sale_history.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Is_promotion.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.FirstTime.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.OldNum.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.OldPacket.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.FreshEnable.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.StockStatus.columnName)
                .toString()
    }


    fun getOrderItemsBySkuIdAndOrderId(skuId: Long, orderId: Long): List<OrderItem> {
        return session.orderItemDao.queryBuilder().where(OrderItemDao.Properties.SkuId.eq(skuId), OrderItemDao.Properties.OrderId.eq(orderId)).list()
    }

    fun getOrderItemsNotZero(sku: Sku, orderId: Long): List<OrderItem> {
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.Product_id.eq(sku.goods_id),
                        OrderItemDao.Properties.OrderId.eq(orderId),
                        OrderItemDao.Properties.SkuId.eq(sku.id),
                        OrderItemDao.Properties.Num.notEq(0))
                .list()
    }

    fun getPdaProperties(): String {
        // first_time is the earliest COLOR_GROUP_ITEM time for the item's product, taken over
        // every row of that table with that product id.
        return StringBuffer()
                .append("b.${ProductDao.Properties.Item_ref.columnName},c.${SkuDao.Properties.Color_name.columnName},b.${ProductDao.Properties.Num_per_pack.columnName},a.${OrderItemDao.Properties.GroupId.columnName},")
                .append("c.${SkuDao.Properties.Pic_url.columnName},a.${OrderItemDao.Properties.Price.columnName},a.${OrderItemDao.Properties.Sale.columnName},a.${OrderItemDao.Properties.Num_per_pack.columnName},")
                .append("a.${OrderItemDao.Properties.Num.columnName},a.${OrderItemDao.Properties.StockNumber.columnName},a.${OrderItemDao.Properties.Id.columnName},a.${OrderItemDao.Properties.Product_id.columnName},")
                .append("a.${OrderItemDao.Properties.SkuId.columnName},a.${OrderItemDao.Properties.Is_promotion.columnName},a.${OrderItemDao.Properties.Remark.columnName},a.${OrderItemDao.Properties.Attribute_id.columnName},")
                .append("(select min(${ColorGroupItemDao.Properties.Time.columnName}) from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.Product_id.columnName} = a.${OrderItemDao.Properties.Product_id.columnName}) as first_time,")
                .append("b.${ProductDao.Properties.Specification_piece_name.columnName},b.${ProductDao.Properties.Specification_pack_name.columnName},e.${SkuStockDao.Properties.One_num.columnName},e.${SkuStockDao.Properties.One_store_stock.columnName},")
                .append("b.${ProductDao.Properties.Weight.columnName}")
                .toString()
    }

    fun getPendingOrderList(): List<Order> {
        // UnPending equal to 0 selects pending orders, with the newest id first.
        return session.orderDao.queryBuilder().where(OrderDao.Properties.UnPending.eq(0))
                .orderDesc(OrderDao.Properties.Id)
                .list()
    }

    fun getProduct(id: Long): Product? {
        return session.productDao.load(id)
    }

    fun getProductById(id: Long): Product? {
        return session.productDao.queryBuilder().where(ProductDao.Properties.Id.eq(id)).unique()
    }

    fun getProductByItemCode(barcode: Barcode): Observable<Product> {
        // Observable.create defers the lookup until subscription, and each subscription repeats
        // it.
        return Observable.create<Product> { emitter -> emitProductByItemCode(barcode, emitter) }
    }

    fun getProductByRFIDSn(rfidSn: String): Observable<Tuple2<Product, Sku>> {
        return Observable.create<Tuple2<Product, Sku>> { emitter -> emitProductByRfidSn(rfidSn, emitter) }
    }

    fun getProductBySN(sn: String, expense: Boolean): Observable<Tuple3<List<Product>, List<Sku>, List<Barcode>>> {
        return Observable.create<Tuple3<List<Product>, List<Sku>, List<Barcode>>> { emitter -> emitProductBySn(sn, expense, emitter) }
    }

    fun getProductBySku(skuId: Long): Product? {
        val sku = getSku(skuId)
        // This throws if the sku exists but its goods_id is null. It returns null only when the
        // sku itself is missing.
        return if (sku != null) getProduct(sku.goods_id!!) else null
    }

    fun getProductFirstSkuPrice(productId: Long): Double {
        return getProductFirstSkuPriceFromDb(productId)
    }

    fun getProductIds(): Set<Long> {
        // LinkedHashSet keeps the ids in the order the cursor returns them.
        val set = LinkedHashSet<Long>()
        val order = Shopcart.getInstance().current()
        val condition =
                if (order.isInventoryOrder)
                    "(${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR ${OrderItemDao.Properties.StockNumber.columnName} != ${OrderItemDao.Properties.Stock.columnName})"
                else
                    "${OrderItemDao.Properties.Num.columnName} != 0"
        // This applies the same row filter as getPdaOrderItemList without the table alias, so both
        // agree on which products the cart holds.
        val sql = "select distinct(${OrderItemDao.Properties.Product_id.columnName}) from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and $condition"
        try {
            val cursor = session.database.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                set.add(cursor.getLong(0))
            }
            cursor.close()
        } catch (e: Exception) {
            // query failures yield the ids collected so far
        }
        return set
    }

    /**
     * The input goes into the LIKE pattern unescaped, so % and _ in it act as wildcards. An empty
     * string matches every product whose item_ref is not null.
     */
    fun getProductLikeItemRef(item_ref: String): List<Product> {
        return session.productDao.queryBuilder()
                .where(ProductDao.Properties.Item_ref.like("%$item_ref%"))
                .list()
    }

    fun getProductStock(productId: Long, isCurrentShop: Boolean): Double {
        // Empty lists are passed for the two extra arguments.
        return getProductStock(productId, isCurrentShop, ArrayList(), ArrayList())
    }

    fun getProducts(id: Long, pagerSize: Int, pagerIndex: Int): Observable<List<Product>> {
        // The query runs on the subscriber's thread each time the Observable is subscribed, not
        // when this method is called.
        return Observable.just(id).map { productId -> queryProducts(productId, pagerSize, pagerIndex) }
    }

    fun getProductsBySku(set: Set<Long>): Set<Product>? {
        val products = LinkedHashSet<Product>()
        // Each matching sku costs one product query, and a product shared by several skus is added
        // to the set once per sku query result.
        val list = session.skuDao.queryBuilder().where(SkuDao.Properties.Id.`in`(set)).list()
        if (!list.isNullOrEmpty()) {
            for (sku in list) {
                products.add(session.productDao.queryBuilder().where(ProductDao.Properties.Id.`in`(sku.goods_id)).unique())
            }
        }
        return products
    }

    fun getProductsWithColorSize(searchKey: String, categoryId: Long, pagerSize: Int, pagerIndex: Int,
                                 isExceptExpense: Boolean, colorIdList: List<Long>, sizeIdList: List<Long>,
                                 orderBy: Int): Observable<List<Product>> {
        return Observable.create<List<Product>> { emitter ->
            emitProductsWithColorSize(searchKey, colorIdList, sizeIdList, categoryId, isExceptExpense,
                    pagerSize, pagerIndex, orderBy, emitter)
        }
    }

    /**
     * The product id filter reuses getProductIds. For inventory orders, a promotion row is
     * returned only if its product also has a confirmed or recounted row in this order.
     */
    fun getPromotionItems(): List<OrderItem> {
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        OrderItemDao.Properties.Product_id.`in`(getProductIds()),
                        OrderItemDao.Properties.Num.notEq(0),
                        OrderItemDao.Properties.Is_promotion.eq(1))
                .list()
    }

    /**
     * This must be assigned before any method here is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var session: DaoSession
}
