package net.selderix.mcxd.helper

import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.response.SaleActivity
import net.selderix.mcxd.dao.Attributes
import net.selderix.mcxd.dao.Barcode
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.OrderUtils

/**
 * Database update, lookup and order-item helpers that work on the shared DAO session.
 */
object SessionHelper {

    /**
     * Must be assigned before any other member is used; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: DaoSession

    fun updateProducts(list: List<Product>) {
            session.productDao.insertOrReplaceInTx(list)
    }

    fun updateOrderSkus(skus: List<Sku>) {
        session.skuDao.insertOrReplaceInTx(skus)
    }

    fun updateSkus(skus: List<Sku>?) {
        // Null or empty input is skipped, unlike updateOrderSkus, which always calls the DAO.
        if(skus != null && skus.isNotEmpty()) {
            session.skuDao.insertOrReplaceInTx(skus)
        }
    }

    fun updateBarcodes(barcodes: List<Barcode>?) {
        if(barcodes != null && barcodes.isNotEmpty()) {
            session.barcodeDao.insertOrReplaceInTx(barcodes)
        }
    }

    fun updateOrderItems(list: MutableList<OrderItem>) {
        list.forEach { it-> insertOrReplaceOrderItem(it) }
    }

    /**
     * Nothing happens when there is no current order. Issue type "7" sets the N-items flag and
     * clears the full-reduction flag; every other type does the reverse, so exactly one flag is
     * set. When several activities list the same product, the last one wins.
     */
    fun updateActivityFlag(saleActivity: SaleActivity) {
        val order = Shopcart.getInstance().current()
        order?.also { currentOrder->
            saleActivity.activities.forEach { activity->
                if(activity.goods_ids.isNotEmpty()) {
                    for(strProductId in activity.goods_ids) {
                        currentOrder.groupItems.forEach {
                            // Goods ids arrive as strings, so the numeric product id is compared
                            // as text.
                            if(it.product_id.toString() == strProductId) {
                                it.setFullReductionFlag(if(activity.issue_type == "7") 0 else 1)
                                it.setNItemsFlag(if(activity.issue_type != "7") 0 else 1)
                                it.update()
                            }
                        }
                        currentOrder.items.forEach {
                            if(it.product_id.toString() == strProductId) {
                                it.setFullReductionFlag(if(activity.issue_type == "7") 0 else 1)
                                it.setNItemsFlag(if(activity.issue_type != "7") 0 else 1)
                                it.update()
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateColorGroupItem(colorGroupItem: ColorGroupItem?) {
        colorGroupItem?.also {
            session.colorGroupItemDao.insertOrReplace(colorGroupItem)
        }
    }

    fun updateAttributes(list: List<Attributes>) {
        // Replaces the whole table: attributes missing from the list are removed, and an empty
        // list leaves the table empty.
        session.attributesDao.deleteAll()
        session.attributesDao.insertOrReplaceInTx(list)
    }

    fun updateColorGroups(colorGroupItems: List<ColorGroupItem>) {
        session.colorGroupItemDao.insertOrReplaceInTx(colorGroupItems)
    }

    fun updateOrder(order: Order) {
        session.orderDao.insertOrReplace(order)
    }

    /**
     * Returns 0.0 both when the query yields no row and when it throws, so a zero stock cannot be
     * told apart from a failure.
     */
    fun getProductStock(productId: Long, isCurrentShop: Boolean,
                        colorIdList: List<Long>, sizeIdList: List<Long>): Double {
        try {
            val sql = SkuStockHelper.getProductStockSql(productId, isCurrentShop, colorIdList, sizeIdList)
            val cursor = session.database.rawQuery(sql, null)
            if(cursor.moveToNext()) {
                val stock = cursor.getDouble(0)
                cursor.close()
                return stock
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    fun getProducts(productIds: List<Long>): MutableList<Product> {
        val aryProduct = mutableListOf<Product>()
        // SQLite allows at most 999 bound parameters per statement by default, so ids are queried
        // in chunks: 2500 ids run as 999, 999 and 502. Rows are ordered by id descending only
        // within each chunk. Deleted (Dtime != 0) and disabled products are left out, and a null
        // split result gives an empty list.
        DataUtils.splitAry(productIds, 999)?.also {
            it.forEach {
                aryProduct.addAll(session.productDao.queryBuilder()
                        .where(ProductDao.Properties.Id.`in`(it),
                                ProductDao.Properties.Dtime.eq(0),
                                ProductDao.Properties.Disable.eq(0)
                        ).orderDesc(ProductDao.Properties.Id).list())
            }
        }
        return aryProduct
    }

    /**
     * Both item_ref and name must match exactly.
     */
    fun getProduct(item_ref: String, name: String): List<Product> {
        return session.productDao.queryBuilder()
                .where(ProductDao.Properties.Item_ref.eq(item_ref)) .where(ProductDao.Properties.Name.eq(name)).list()
    }

    fun getCurrentCartData(change2pend:Boolean) = getTargetCartData(Shopcart.getInstance().getCurrentOrderId(), change2pend)

    /**
     * Restores price and sale from oldPrice and oldSale for every order item of the product and
     * saves them in one transaction.
     */
    fun initOrderItemPriceSale(product: Product) {
        val orderItems = getOrderItemsByProduct(product)
        if(orderItems.isNotEmpty()) {
            orderItems.forEach {
                it.price = it.oldPrice
                it.sale = it.oldSale
            }
            session.orderItemDao.insertOrReplaceInTx(orderItems)
        }
    }

    /**
     * Returns the first match for the SKU in the current order. Extra matches are neither removed
     * nor reported.
     */
    fun getOrderItem(sku: Sku): OrderItem? {
        val aryOrderItem = session.orderItemDao.queryBuilder()
                    .where(OrderItemDao.Properties.SkuId.eq(sku.id), OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id))
                    .list()
        if(!aryOrderItem.isNullOrEmpty()) {
            return aryOrderItem[0]
        }
        return null
    }

    fun queryColorGroupItem(productId: Long): List<ColorGroupItem> {
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(productId)
                        , ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id))
                .orderAsc(ColorGroupItemDao.Properties.Order_by).list()
    }

    fun getColorGroupItemsWithColorId(productId: Long, colorId: Long): List<ColorGroupItem> {
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(productId)
                        , ColorGroupItemDao.Properties.Color_id.eq(colorId)
                        , ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id))
                .list()
    }

    fun getOrderItems(skuId: Long, orderId: Long): MutableList<OrderItem> {
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.SkuId.eq(skuId), OrderItemDao.Properties.OrderId.eq(orderId)).list()
    }

    /**
     * This lookup can delete rows: extra items matching the same SKU, current order and group are
     * removed, and the first is returned.
     */
    fun getOrderItem(sku: Sku, groupId: Long?): OrderItem? {
        val aryOrderItem = session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.SkuId.eq(sku.id), OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
                        ,OrderItemDao.Properties.GroupId.eq(groupId))
                .list()
        if(!aryOrderItem.isNullOrEmpty()) {
            if(aryOrderItem.size == 1) {
                return aryOrderItem[0]
            } else if(aryOrderItem.size > 1) {
                // keep the first match and drop the duplicates
                deleteOrderItems(aryOrderItem.subList(1, aryOrderItem.size))
            }
            return aryOrderItem[0]
        }
        return null
    }

    /**
     * Only color group items that pass shouldAddToCart contribute their order items.
     */
    fun getOrderItems(): MutableList<OrderItem> {
        val aryOrderItems = mutableListOf<OrderItem>()
        getProducts().forEach {
            queryColorGroupItem(it).forEach {
                if(OrderUtils.shouldAddToCart(it)) {
                    aryOrderItems.addAll(it.orderItemList)
                }
            }
        }
        return aryOrderItems
    }

    fun getProducts(): List<Product> {
        return getProducts(getProductIds())
    }

    fun getColorGroupItems(product: Product?, sku: Sku?, attributeId: Long?): ColorGroupItem? {
        // unique() throws when more than one row matches and returns null when none does.
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(product?.id)
                        , ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
                        , ColorGroupItemDao.Properties.Color_id.eq(sku?.color_id)
                        , ColorGroupItemDao.Properties.Attribute_id.eq(attributeId))
                .unique()
    }

    fun getProducts(productIds: Set<Long>): List<Product> {
        val aryProduct = mutableListOf<Product>()
        // Chunked for the same 999-parameter limit, but unlike the list overload this does not
        // filter out deleted or disabled products.
        DataUtils.splitSet(productIds, 999)?.also {
            it.forEach {
                aryProduct.addAll(session.productDao.queryBuilder()
                                .where(ProductDao.Properties.Id.`in`(it))
                                .list())
                }
        }
        return aryProduct
    }

    fun getOrderItems(sku: Sku, orderId: Long): MutableList<OrderItem> {
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.Product_id.eq(sku.goods_id)
                        , OrderItemDao.Properties.OrderId.eq(orderId)
                        , OrderItemDao.Properties.SkuId.eq(sku.id)).list()
    }
}
