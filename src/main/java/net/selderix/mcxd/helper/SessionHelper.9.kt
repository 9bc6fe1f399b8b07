package net.selderix.mcxd.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.solriro.zennelia.common.utils.L
import java.math.BigDecimal
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.CartData
import net.selderix.mcxd.dao.Attributes
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.DaoMaster
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuStock
import net.selderix.mcxd.sp.MMKVHelper
import org.greenrobot.greendao.identityscope.IdentityScopeType

object SessionHelper {
    private lateinit var db: SQLiteDatabase
    internal lateinit var session: DaoSession

    internal lateinit var rootDbPath: String

    /**
     * 查询订单商品合计 含税价
     */
    fun getTotalProductTaxPrice(order: Order?): BigDecimal {
        // Runs on every call, even when the order is null.
        clearNoColorGroupItemWithOrderItem()
        var totalPrice = BigDecimal.ZERO
        if (order == null) return totalPrice
        // Per product, the summed TotalPrice gets 0.0000001 added before round(...,2), so a value
        // stored just under a half cent still rounds up. Tax is rounded per product, then added
        // up. Example: 10.5 at tax rate 13 gives 1.365000013, which rounds to 1.37.
        val sql = "select sum(round(a.${ColorGroupItemDao.Properties.TotalPrice.columnName}*b.${ProductDao.Properties.Tax_rate.columnName} / 100,2)) from" +
                "(select sum(${ColorGroupItemDao.Properties.TotalPrice.columnName}) + 0.0000001 as ${ColorGroupItemDao.Properties.TotalPrice.columnName},${ColorGroupItemDao.Properties.Product_id.columnName} from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.OrderId.columnName} = ${order.id}" +
                " and ${ColorGroupItemDao.Properties.Id.columnName} in (select distinct(${OrderItemDao.Properties.GroupId.columnName}) from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ${OrderItemDao.Properties.Num.columnName} != 0)" +
                " group by ${ColorGroupItemDao.Properties.Product_id.columnName}) as a join PRODUCT as b" +
                " where a.${ColorGroupItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName}"
        // Any query failure yields zero instead of an exception.
        try {
            val cursor = session.database.rawQuery(sql, null)
            if (cursor.moveToNext()) {
                // BigDecimal.valueOf goes through the double's shortest decimal form, so 1.37
                // stays 1.37 rather than its binary expansion.
                totalPrice = BigDecimal.valueOf(cursor.getDouble(0))
            }
            cursor.close()
        } catch (e: Exception) {
            // 查询失败时返回默认值
        }
        return totalPrice
    }

    /**
     * 查询总重量
     */
    fun getTotalWeight(): BigDecimal {
        clearNoColorGroupItemWithOrderItem()
        var totalWeight = BigDecimal.ZERO
        // No current order means a weight of zero.
        val order = Shopcart.getInstance().current() ?: return totalWeight
        val sql: String

        // PDA mode computes weight from order items as num × num_per_pack × product weight. Other
        // modes add up the stored TotalWeight of colour groups that still have a non-zero item.
        if (MMKVHelper.isPdaMode()) {
            // pda 模式通过order_item数量乘以每箱的个数,计算出总重量
            sql = StringBuffer().append("select sum(a.${OrderItemDao.Properties.Num.columnName}*a.${OrderItemDao.Properties.Num_per_pack.columnName}*b.${ProductDao.Properties.Weight.columnName}) from ")
                .append("ORDER_ITEM as a join PRODUCT as b where a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and a.${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and a.${OrderItemDao.Properties.Num.columnName} != 0")
                .toString()
        } else {
            sql = "select sum(${ColorGroupItemDao.Properties.TotalWeight.columnName}) from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.OrderId.columnName} = ${order.id}" +
                    " and ${ColorGroupItemDao.Properties.Id.columnName} in (select distinct(${OrderItemDao.Properties.GroupId.columnName}) from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ${OrderItemDao.Properties.Num.columnName} != 0)"
        }

        try {
            val cursor = session.database.rawQuery(sql, null)
            if (cursor.moveToNext()) {
                totalWeight = BigDecimal.valueOf(cursor.getDouble(0))
            }
            cursor.close()
        } catch (e: Exception) {
            // 查询失败时返回默认值
        }
        return totalWeight
    }

    /**
     * 查找没有促销的商品
     */
    fun getUnPromotionItems(): List<OrderItem> {
        // Only items that are non-zero, not marked as promotion and have sale equal to 1 are
        // returned.
        return session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.OrderId.eq(
                Shopcart.getInstance().current().id
            ),
            OrderItemDao.Properties.Product_id.`in`(productIds),
            OrderItemDao.Properties.Num.notEq(0),
            OrderItemDao.Properties.Is_promotion.notEq(1),
            OrderItemDao.Properties.Sale.eq(1)
        ).list()
    }

    /**
     * 是否选择了盘点筛选条件(分类、品牌、年份、季节)
     */
    fun hasCategoryChoose(): Boolean {
        val orderId = Shopcart.getInstance().current().id
        // Returns on the first of the four filter lists that is non-empty.
        if (Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.category").size > 0) {
            return true
        }
        if (Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.brand").size > 0) {
            return true
        }
        if (Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.year").size > 0) {
            return true
        }
        if (Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.season").size > 0) {
            return true
        }
        return false
    }

    /**
     * 查看当前购物车是否有多属性商品
     */
    fun hasShopcartProductWithAttribute(): Boolean {
        val list = session.colorGroupItemDao.queryBuilder()
            .where(
                ColorGroupItemDao.Properties.OrderId
                    .eq(Shopcart.getInstance().current().id),
                ColorGroupItemDao.Properties.Attribute_id.isNotNull()
            ).list()
        return list != null && list.isNotEmpty()
    }


    /**
     * The old helper is opened only to learn its file path, which becomes rootDbPath. Data is read
     * and written through the database opened by dbName.
     */
    fun init(context: Context) {
        val old = OldDbHelper(context)
        val path = old.writableDatabase.path
        rootDbPath = path
        val dbName = dbName

        db = NewDbHelper(context,dbName).writableDatabase
        // With IdentityScopeType.None there is no entity cache. Every query returns new objects,
        // so changes must be written back through a DAO.
        session = DaoMaster(db).newSession(IdentityScopeType.None)
    }

    fun initOrderItemPriceSale() {
        val orderItemList = orderItems
        resetOrderItems(orderItemList)
    }

    /**
     * Puts every order item of the product back to its oldPrice. The colour group lists are reset
     * so they reload, and the current order's items are reset after the update.
     */
    fun initProductOrderItems(productId: Long) {
        val orderItems = ArrayList<OrderItem>()
        val colorGroupItems = queryColorGroupItem(productId)
        for (colorGroupItem in colorGroupItems) {
            val orderItemList = colorGroupItem.orderItemList
            orderItems.addAll(orderItemList)
            colorGroupItem.resetOrderItemList()
        }
        for (orderItem in orderItems) {
            orderItem.price = orderItem.oldPrice
        }
        session.orderItemDao.updateInTx(orderItems)
        Shopcart.getInstance().current().resetItems()
    }

    /**
     * Null lists are skipped. Each list is written in its own transaction, and rows with an
     * existing key are overwritten.
     */
    fun insertCartData(cartData: CartData) {
        if (cartData.colorGroupItems != null) {
            session.colorGroupItemDao.insertOrReplaceInTx(cartData.colorGroupItems)
        }
        if (cartData.customers != null) {
            session.customerDao.insertOrReplaceInTx(cartData.customers)
        }
        if (cartData.orders != null) {
            session.orderDao.insertOrReplaceInTx(cartData.orders)
        }
        if (cartData.orderItems != null) {
            session.orderItemDao.insertOrReplaceInTx(cartData.orderItems)
        }
    }

    fun insertOrReplaceAttribute(attributes: Attributes) {
        session.attributesDao.insertOrReplace(attributes)
    }

    fun insertOrReplaceColorGroup(colorGroupItem: ColorGroupItem) {
        session.colorGroupItemDao.insertOrReplace(colorGroupItem)
    }

    fun insertOrReplaceCustomer(customer: Customer) {
        session.customerDao.insertOrReplace(customer)
    }

    fun insertOrReplaceOrderItem(orderItem: OrderItem) {
        checkOrderItem(orderItem)
    }

    fun insertOrReplaceProduct(product: Product) {
        session.productDao.insertOrReplace(product)
    }

    fun insertOrReplaceProducts(list: List<Product>) {
        session.productDao.insertOrReplaceInTx(list)
    }

    fun insertOrReplaceSku(sku: Sku) {
        session.skuDao.insertOrReplace(sku)
    }

    fun insertOrReplaceSkuStock(stock: SkuStock) {
        session.skuStockDao.insertOrReplace(stock)
    }

    fun insertOrder(order: Order): Long? {
        return session.orderDao.insertOrReplace(order)
    }

    /**
     * An order with no non-zero items counts as not all promotion. Otherwise the two counts, taken
     * with the same filters, must match.
     */
    fun isAllPromotion(): Boolean {
        val currentOrder = Shopcart.getInstance().current()
        val products = getProducts()
        val currentOrderItems = session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.OrderId.eq(
                currentOrder.id
            ),
            OrderItemDao.Properties.Product_id.`in`(products),
            OrderItemDao.Properties.Num.notEq(0)
        ).list()
        if (currentOrderItems.size > 0) {
            val promotionItems = session.orderItemDao.queryBuilder().where(
                OrderItemDao.Properties.OrderId.eq(
                    currentOrder.id
                ),
                OrderItemDao.Properties.Product_id.`in`(products),
                OrderItemDao.Properties.Num.notEq(0),
                OrderItemDao.Properties.Is_promotion.eq(1)
            ).list()

            return currentOrderItems.size == promotionItems.size
        }

        return false
    }

    fun isBarcodeEmpty(): Boolean {
        return session.barcodeDao.count() == 0L
    }

    /*
       判断购物车向是否有多个属性的sku
    */
    fun isShopCartHasMoreThanOneOrderItemWithAttribute(): Boolean {
        // Counts SKUs that have more than one non-zero ORDER_ITEM row in the current order. Any
        // such SKU makes the result true. On failure the error is logged and false is returned.
        val sql = "select count(*)from (select count(*) num from ORDER_ITEM where ${OrderItemDao.Properties.Num.columnName} !=0 and order_id =${Shopcart.getInstance().current().id} group by ${OrderItemDao.Properties.SkuId.columnName}) where num > 1"
        var hasMore = false
        try {
            val cursor = session.database.rawQuery(sql, null)
            while (cursor.moveToNext()) {
                hasMore = cursor.getDouble(0) > 0
            }
            cursor.close()
        } catch (e: Exception) {
            L.e("判断购物车是否有属性大于1个的sku 查询失败: ${e.message}")
        }
        return hasMore
    }

    fun isSkuAddByRFIDSearch(sku: Sku, rfidSn: String): Boolean {
        val orderItem = getOrderItem(sku)
        // An item whose num is 0.0 counts as not added.
        if (orderItem != null && orderItem.num != 0.0) {
            return orderItem.isAddByRfid(rfidSn)
        }
        return false
    }

    fun isSkuStockEmpty(): Boolean {
        return session.skuStockDao.count() == 0L
    }

    fun onProductRemove(delProducts: MutableList<Product>) {
        if (delProducts.isEmpty()) {
            return
        }
        // In edit mode nothing is deleted from the database. Only the caller's list is pruned, in
        // place.
        if (Shopcart.getInstance().current().inEdit()) {
            // 订单编辑状态中，保留这个订单中原有的商品
            val delProductsIds = productIds
            var j = 0
            while (j < delProducts.size) {
                val product = delProducts[j]
                if (product != null && delProductsIds.contains(product.id)) {
                    delProducts.removeAt(j)
                    // Stepping back cancels the j++ below, so the element shifted into slot j is
                    // checked too.
                    j--
                }
                j++
            }
        } else {
            // 删除这些商品的色组项和订单项
            for (product in delProducts) {
                if (product != null) {
                    // These deletes filter only by product id, so rows in every order are removed,
                    // not just the current one.
                    session.colorGroupItemDao.queryBuilder()
                        .where(ColorGroupItemDao.Properties.Product_id.eq(product.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                    session.orderItemDao.queryBuilder()
                        .where(OrderItemDao.Properties.Product_id.eq(product.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                }
            }
            // The current order reloads its items after the rows are deleted.
            Shopcart.getInstance().current().resetItems()
        }
    }

    fun onSkuRemove(delSkus: MutableList<Sku>) {
        if (delSkus.isEmpty()) {
            return
        }
        if (Shopcart.getInstance().current().inEdit()) {
            // 订单编辑状态中，保留这个订单中原有的sku
            val delSkusIds = skuIds
            var j = 0
            while (j < delSkus.size) {
                val sku = delSkus[j]
                if (delSkusIds.contains(sku.id)) {
                    delSkus.removeAt(j)
                    j--
                }
                j++
            }
        } else {
            // 删除这些sku的订单项
            for (sku in delSkus) {
                // Order items for the SKU are deleted in every order. Colour group items are left
                // in place.
                val orderItemList =
                    session.orderItemDao.queryBuilder()
                        .where(OrderItemDao.Properties.SkuId.eq(sku.id))
                        .list()
                session.orderItemDao.deleteInTx(orderItemList)
            }
            Shopcart.getInstance().current().resetItems()
        }

    }

}
