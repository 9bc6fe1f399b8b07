package net.selderix.mcxd.helper

import android.annotation.SuppressLint
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.BarcodeDao
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.sp.MMKVHelper

object SessionHelper {
    lateinit var session: DaoSession

    /**
     * Only default orders are checked; any other order gives (null, null). First value: lines with
     * a non-zero quantity and a price of 0, as "itemRef color," entries. Second value: lines
     * priced below the product's purchase price, filled only when lessThanPriceTip is on. Query
     * failures are swallowed and leave that string empty.
     */
    fun checkProductPrice(): Tuple2<String?, String?> {
        if (Shopcart.getInstance().current().isDefaultOrder){
            val itemRefCol = ProductDao.Properties.Item_ref.columnName
            val colorNameCol = SkuDao.Properties.Color_name.columnName
            val priceCol = OrderItemDao.Properties.Price.columnName
            val purchaseCol = ProductDao.Properties.Price_in.columnName

            val orderItemOrderIdCol = OrderItemDao.Properties.OrderId.columnName
            val orderId = Shopcart.getInstance().current().id
            val orderNumCol = OrderItemDao.Properties.Num.columnName

            val orderProductIdCol = OrderItemDao.Properties.Product_id.columnName
            val productIdCol = ProductDao.Properties.Id.columnName

            val orderSkuIdCol = OrderItemDao.Properties.SkuId.columnName
            val skuIdCol = SkuDao.Properties.Id.columnName
            val lowPurchase = "select b.$itemRefCol,c.$colorNameCol,a.$priceCol,b.$purchaseCol" +
                    " from ORDER_ITEM as a join PRODUCT as b join SKU as c " +
                    "on a.$orderItemOrderIdCol = $orderId and a.$orderNumCol != 0 and a.$orderProductIdCol = b.$productIdCol " +
                    "and a.$orderSkuIdCol = c.$skuIdCol"
            val attribute = getAttribute("mark_giving")
            val groupId = attribute?.attribute_id
            // ifNull maps a missing attribute_id to -9999 so lines with no attribute stay in the
            // result; a bare NULL comparison would drop them. Only lines marked with the
            // "mark_giving" attribute are excluded.
            val groupIdStr = if (groupId!=null)" and ifNull(a.${OrderItemDao.Properties.Attribute_id.columnName}, -9999) != ${attribute?.attribute_id}" else ""

            val lowPrice = "$lowPurchase and a.$priceCol = 0 $groupIdStr"

            val lowPurchase1 = "$lowPurchase and a.$priceCol < b.$purchaseCol$groupIdStr"
            val productIdOrder = " order by b.$productIdCol ASC"
            var lowPriceStr = ""
            try {
                val c = session.database.rawQuery(lowPrice+productIdOrder, null)
                while (c.moveToNext()) {
                    lowPriceStr = "$lowPriceStr${c.getString(0)} ${c.getString(1)},"
                }
                c.close()
            } catch (e: Exception) {
            }
            var lowPriceForShopcart=""
            if (DataManager.getInstance().lessThanPriceTip){
                try{
                    val c = session.database.rawQuery(lowPurchase1+productIdOrder, null)
                    while (c.moveToNext()) {
                        lowPriceForShopcart = "$lowPriceForShopcart${c.getString(0)} " +
                                "${c.getString(1)} ${getKeyText(R.string.item_price)}:${c.getDouble(2)} " +
                                "${getKeyText(R.string.item_purchasePrice)}:${c.getDouble(3)},"
                    }
                    c.close()
                }catch (e:Exception){

                }

            }

            return Tuple2(lowPriceStr,lowPriceForShopcart)
        }
        return Tuple2(null,null)

    }
    @SuppressLint("SuspiciousIndentation")
    fun clearShopCartAttribute(){
        //清除属性
        try {
            // Only color group items that carry an attribute are removed; plain ones stay. A
            // failure is logged, not thrown.
            val sql = "delete from COLOR_GROUP_ITEM where " +
                    "${ColorGroupItemDao.Properties.OrderId.columnName} = ${Shopcart.getInstance().current().id} and " +
                    "${ColorGroupItemDao.Properties.Attribute_id.columnName} is not null"
            session.database.execSQL(sql)
        } catch (e: Exception) {
            L.e("清除购物车color_group_item属性失败: ${e.message}")
        }

    }

    fun calculationColorGroupNum(colorGroupItem: ColorGroupItem, real: Boolean = false): Double {
        // By default the quantities are summed as absolute values. For example, lines of 2 and -3
        // give 5, while real = true gives -1. The result is rounded to 3 decimals, and 0.0 is
        // returned on failure.
        val orderItemNumCol = if (real)  OrderItemDao.Properties.Num.columnName else "abs(${OrderItemDao.Properties.Num.columnName})"
        val orderItemOrderIdCol = OrderItemDao.Properties.OrderId.columnName
        val orderId = colorGroupItem.orderId
        val orderProductIdCol = OrderItemDao.Properties.Product_id.columnName
        val productId = colorGroupItem.product_id
        val orderItemColorCol =OrderItemDao.Properties.Color_id.columnName
        val colorId = colorGroupItem.color_id
        val orderItemGroupIdCol =OrderItemDao.Properties.GroupId.columnName
        val id = colorGroupItem.id
        val orderItemSelectNumSql="select sum($orderItemNumCol) from ORDER_ITEM where " +
                "$orderItemOrderIdCol = $orderId and" +
                " $orderProductIdCol = $productId and" +
                " $orderItemColorCol = $colorId and" +
                " $orderItemGroupIdCol = $id"
        try {
            val c = session.database.rawQuery(orderItemSelectNumSql, null)
            // An aggregate select yields a single row, so this returns on the first pass.
            while (c.moveToNext()) {
                val num = BigDecimalUtils.doubleScale(c.getDouble(0), 3)
                c.close()
                return num
            }
            c.close()
        } catch (e: Exception) {
        }
        return 0.0
    }
    // 表示一个item是否在order里
    fun checkCartProduct(productId: Long): Boolean{
        val order = Shopcart.getInstance().current()
        // For inventory orders a line counts if its stock is confirmed or its counted stock
        // differs from the stored stock. For other orders it counts if the quantity is non-zero.
        val orderItemCol:String = if (order.isInventoryOrder){
            "(${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR ${OrderItemDao.Properties.StockNumber.columnName} != ${OrderItemDao.Properties.Stock.columnName})"
        }else{
            "${OrderItemDao.Properties.Num.columnName} != 0"
        }
        val orderItemOrderId = OrderItemDao.Properties.OrderId.columnName
        val orderItemProductId = OrderItemDao.Properties.Product_id.columnName

        val selectOrderItemCount = "select count(1) from ORDER_ITEM where $orderItemOrderId = ${order.id} and $orderItemProductId = $productId and $orderItemCol"
        var orderItemCount = 0L
        try {
            val c = session.database.rawQuery(selectOrderItemCount, null)
            while (c.moveToNext()){
               orderItemCount = c.getLong(0)
            }
            c.close()
        }catch (e:Exception){

        }
        // A failed query leaves the count at 0, which reads as "not in the order".
        return orderItemCount > 0

    }
    fun checkOrderItem(item: OrderItem) {
        val isPos = MMKVHelper.isPdaMode()
        // Outside PDA mode, duplicate rows for the same sku, order and group are collapsed. The
        // first row is kept and the rest are deleted before saving. In PDA mode the item is saved
        // without these checks.
        if (!isPos) {
            val orderItems = session.orderItemDao.queryBuilder()
                .where(
                    OrderItemDao.Properties.SkuId.eq(item.skuId),
                    OrderItemDao.Properties.OrderId.eq(item.orderId),
                    OrderItemDao.Properties.GroupId.eq(item.groupId),
                ).list()
            // With no matching sku, nothing is written, not even a new row.
            if (getSku(item.skuId) == null)
                return // 没有对应的sku数据, 返回

            if (orderItems==null||orderItems.isEmpty()) {
                session.orderItemDao.insertOrReplace(item)
                return
            } else if (orderItems.size > 1) {
                deleteOrderItems(orderItems.subList(1,orderItems.size))
            }
        }
        session.orderItemDao.save(item)
    }

    fun checkOrder(order: Order) {
        getOrder(order.id)
    }

    fun compareProductPrice(productId: Long, other: Long): Int {
        val p1Price = getProductFirstSkuPrice(productId)
        val p2Price = getProductFirstSkuPrice(other)
        // Both compare functions give ascending order: by first sku price, or by product time.
        return p1Price.compareTo(p2Price)
    }

    fun compareToProduct(productId: Long, other: Long): Int {
        val getProductTime1 = getProductTime(productId)
        val getProductTime2 = getProductTime(other)
        return getProductTime1.compareTo(getProductTime2)
    }

    fun checkCurrentOrderProductExist(): Boolean {
        val productIds = SessionHelper.productIds
        if (productIds.isNullOrEmpty()) return false
        val existProducts = selectProductByProductIds(productIds)
        // Products in productIds that are no longer in the product table are removed from the
        // current order's items and color groups. Returns true only when such products existed.
        val deleteProductIds = productIds.minus(existProducts)

        if (deleteProductIds.isEmpty()) return false
        val orderId = Shopcart.getInstance().current().id
        // 删除order_item
        session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.OrderId.eq(orderId),
            OrderItemDao.Properties.Product_id.`in`(deleteProductIds),
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        // 删除color_group_item
        session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.OrderId.eq(orderId),
            ColorGroupItemDao.Properties.Product_id.`in`(deleteProductIds),
        ).buildDelete().executeDeleteWithoutDetachingEntities()

        return true
    }
    /**
     * 清除当前订单中颜色组和订单项的活动标记
     */
    fun clearActivityFlag(){
         // Each update() writes its row separately, so a failure partway leaves some flags cleared
         // and others not.
         var order = Shopcart.getInstance().current() ?: return
            (order).apply {
                this.groupItems.forEach {
                    it.nItemsFlag = 0
                    it.fullReductionFlag = 0
                    it.update()
                }
                this.items.forEach {
                    it.nItemsFlag = 0
                    it.fullReductionFlag = 0
                    it.update()
                }
            }

    }
    /**
     * 清除条码表dtime不为0的数据
     */
    fun clearBarcodeByDtime() {
        try {
            session.barcodeDao.queryBuilder()
                .where(BarcodeDao.Properties.Dtime.notEq("0")).buildDelete()
                .executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * 清除商品和sku表中dtime不为0的数据
     */
    fun clearDatabaseBytime(){
        val prod = session.productDao.queryBuilder().where(ProductDao.Properties.Dtime.notEq(0)).list()
        val sku = session.skuDao.queryBuilder().where(SkuDao.Properties.Dtime.notEq(0)).list()
        // Nothing is deleted unless both products and skus have rows with a non-zero dtime. If
        // only one table has such rows, they stay.
        if (prod != null && prod.size > 0 && sku != null && sku.size > 0) {
            // The remove callbacks run while the rows are still in the database, before
            // deleteInTx.
            onSkuRemove(sku)
            onProductRemove(prod)
            session.productDao.deleteInTx(prod)
            session.skuDao.deleteInTx(sku)
        }
    }

    fun clearNoColorGroupItemWithOrderItem(){
        val opOrderId = OrderItemDao.Properties.OrderId
        val curOrderId = Shopcart.getInstance().current().id
        val opGropId = OrderItemDao.Properties.GroupId
        val cpOrderId = ColorGroupItemDao.Properties.Id
        val sql = "delete from ORDER_ITEM where ${opOrderId.columnName} = $curOrderId and ${opGropId.columnName} not in (select ${cpOrderId.columnName} from COLOR_GROUP_ITEM)"
        session.database.execSQL(sql)

        val orderItemID = OrderItemDao.Properties.Id.columnName
        // Unlike the statement above, this delete has no order filter. It removes order items in
        // every order whose group id, product and color do not all match one color group item.
        session.database.execSQL(
            "delete from ORDER_ITEM where $orderItemID not in " +
                "(select a.$orderItemID from ORDER_ITEM as a join COLOR_GROUP_ITEM as b " +
                "on b.${ColorGroupItemDao.Properties.Id.columnName} = a.${OrderItemDao.Properties.GroupId.columnName}" +
                " and a.${OrderItemDao.Properties.Product_id.columnName} = b.${ColorGroupItemDao.Properties.Product_id.columnName}" +
                " and a.${OrderItemDao.Properties.Color_id.columnName} = b.${ColorGroupItemDao.Properties.Color_id.columnName})")
    }

    fun clearOrderItemAndColorOrderItemNotInShopCart(){
        val shortCarts = session.orderDao.queryBuilder()
            .list()
        // With no orders at all, this returns early and nothing is deleted.
        if (shortCarts.isEmpty())return

        // Color group items and order items whose order no longer exists are deleted.
        session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.OrderId.notIn(shortCarts.map { it.id }))
            .buildDelete().executeDeleteWithoutDetachingEntities()

        session.orderItemDao.queryBuilder()
            .where(OrderItemDao.Properties.OrderId.notIn(shortCarts.map { it.id }))
            .buildDelete().executeDeleteWithoutDetachingEntities()

    }

    fun clearSkuLastPriceDiscount(){
        val list = session.skuDao.queryBuilder().whereOr(
            SkuDao.Properties.Price_in_last.isNotNull(),
            SkuDao.Properties.Price_history.isNotNull(),
            SkuDao.Properties.Sale_last.isNotNull(),
            SkuDao.Properties.Sale_in_last.isNotNull()
        ).list()
        list.forEach {
            it?.price_in_last = null
            it?.price_history = null
            it?.sale_last = null
            it?.sale_in_last = null
        }

    }

    fun canSetAttributeWhenUniqueEnable(colorGroupItem: ColorGroupItem):Boolean{
        val colorInOrderSum = session.colorGroupItemDao.queryBuilder()
            .where(
                ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
                ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
            ).list().size
        // The count covers every color group item with this product and color in the current
        // order, including this one if stored. True needs at least two.
        return colorInOrderSum > 1
    }
}
