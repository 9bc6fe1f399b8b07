package net.selderix.mcxd.helper

import android.content.Context
import androidx.collection.ArrayMap
import com.solriro.zennelia.common.utils.BigDecimalUtils
import net.selderix.mcxd.App
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.Attributes
import net.selderix.mcxd.dao.AttributesDao
import net.selderix.mcxd.dao.BarcodeDao
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.InventoryHistoryDao
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import org.jetbrains.anko.runOnUiThread

// Creates, queries and deletes cart, color group, attribute, order and SKU
// records through the session's DAOs.
object SessionHelper {

    /**
     * Must be assigned before any method here is called, or access throws.
     */
    lateinit var session: DaoSession

    fun createGroupListByProduct(product: Product?): MutableList<ColorGroupItem> {
        val groups = ArrayList<ColorGroupItem>()
        if (product == null) return groups
        // The product is reloaded by id so its SKUs come from the stored row; a null id throws
        // here, while a null product returns an empty list.
        val product1 = getProduct(product.id!!) ?: return groups
        val skus = product1.skus ?: return groups
        if (skus.size > 0) {
            val sku_count = skus.size
            // Maps each color_id to its group's index in groups, so SKUs sharing a color attach to
            // one group in first-seen order.
            val color_id_index_map = ArrayMap<Long?, Int>()//记录每个颜色所在List的下标
            for (i in 0 until sku_count) {
                val sku = skus[i]
                val item = Shopcart.getInstance().createOrderItem(product1, sku)
                if (!color_id_index_map.containsKey(sku.color_id)) {
                    //记录该颜色ID在List中的位置
                    color_id_index_map.put(sku.color_id, groups.size)
                    //颜色组信息
                    val color_name = if (sku.color_name_not_size != null && sku.color_name_not_size != "") {
                        sku.color_name_not_size
                    } else {
                        sku.color_name
                    }
                    val group = ColorGroupItem.createColorGroupItem(
                            product1?.id,
                            sku.pic_url,
                            sku.color_id,
                            color_name,
                            Shopcart.getInstance().current().id,
                            BigDecimalUtils.intToBigDecimal(product1?.getNum_per_pack()),
                            BigDecimalUtils.doubleToBigDecimal(product1?.getPrice()),
                            BigDecimalUtils.doubleToBigDecimal(product1?.getSale()),
                            color_id_index_map.size//新增颜色时 记录该颜色位置
                    )
                    // The group is stored before its first item because the item takes group.id
                    // below.
                    session.colorGroupItemDao.insertOrReplace(group)
                    //size信息
                    item.size = sku.size_name
                    // Every SKU starts in the cart with a quantity of zero.
                    item.num = 0.0
                    item.groupId = group.id
                    session.orderItemDao.insertOrReplace(item)
                    //增加颜色组信息集合
                    groups.add(group)
                } else if (color_id_index_map.containsKey(sku.color_id)) {
                    //找到该颜色ID在List中的位置下标
                    val group_index = color_id_index_map[sku.color_id]!!
                    //根据下标获取对应的颜色组
                    val group = groups.get(group_index)
                    //size信息
                    item.size = sku.size_name
                    item.num = 0.0
                    item.groupId = group.id
                    session.orderItemDao.insertOrReplace(item)
                }

            }
        }
        return groups
    }

    fun deleteAllBarcodes() {
        try {
            // Entities already loaded stay cached after this delete; failures are printed and
            // ignored.
            session.barcodeDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAllProductAndSku() {
        session.productDao.deleteAll()
        session.skuDao.deleteAll()
    }

    fun deleteAllSkuStock() {
        try {
            session.skuStockDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAllTable() {
        session.productDao.deleteAll()
        session.skuDao.deleteAll()
        session.orderItemDao.deleteAll()
        session.colorGroupItemDao.deleteAll()
        session.attributesDao.deleteAll()
        session.orderDao.deleteAll()
        session.customerDao.deleteAll()
    }

    fun deleteBarcodesByGoodsId(goodsId: String) {
        try {
            session.barcodeDao.queryBuilder().where(BarcodeDao.Properties.Goods_id.eq(goodsId)).buildDelete().executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除购物车中无效的商品(对应的商品被删除)
     */
    fun deleteCartProduct(): Boolean {
        var isdel = false
        val order_id = Shopcart.getInstance().current().id
        // Only groups of the current order are scanned for product ids.
        val select_product_id_by_order_sql = "select distinct(" + ColorGroupItemDao.Properties.Product_id.columnName + ") from COLOR_GROUP_ITEM where " + ColorGroupItemDao.Properties.OrderId.columnName + " = " + order_id
        try {
            var cursor = session.database.rawQuery(select_product_id_by_order_sql, null)
            var color_product_ids = ArrayList<Long>()
            while (cursor.moveToNext()) {
                color_product_ids.add(cursor.getLong(0))
            }
            // The cursor is closed before any deletes run against the same tables.
            cursor.close()
            color_product_ids.forEach { id ->
                val product1 = session.productDao.load(id)
                // A missing product marks its groups and order items as invalid; both are removed
                // by product id.
                if (product1 == null) {
                    session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.Product_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities()
                    session.orderItemDao.queryBuilder().where(OrderItemDao.Properties.Product_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities()
                    isdel = true
                }
            }
            // Runs only if every step above succeeded. Any exception is ignored, and the result
            // still reports deletions made before it.
            Shopcart.getInstance().current().resetItems()
        } catch (e: Exception) {
        }
        return isdel
    }

    /**
     * Same as deleteAllTable except that products and SKUs are kept.
     */
    fun deleteCartTable() {
        session.orderItemDao.deleteAll()
        session.colorGroupItemDao.deleteAll()
        session.attributesDao.deleteAll()
        session.orderDao.deleteAll()
        session.customerDao.deleteAll()
    }

    fun deleteColorGroup(colorGroupItem: ColorGroupItem) {
        session.colorGroupItemDao.delete(colorGroupItem)
    }

    fun deleteColorGroupItem(colorGroupItem: ColorGroupItem) {
        // The group's order items are removed before the group itself.
        session.orderItemDao.deleteInTx(colorGroupItem.orderItemList)
        session.colorGroupItemDao.delete(colorGroupItem)
    }

    fun deleteColorGroupItems(colorGroupItems: List<ColorGroupItem>?) {
        if (colorGroupItems != null && colorGroupItems.size > 0) {
            for (colorGroupItem in colorGroupItems) {
                deleteColorGroupItem(colorGroupItem)
            }
        }
    }

    fun deleteInventoryHistory(orderId: Long) {
        session.inventoryHistoryDao.deleteInTx(session.inventoryHistoryDao.queryBuilder().where(InventoryHistoryDao.Properties.OrderId.eq(orderId)).list())
    }

    fun deleteInventoryHistoryBySkuId(skuId: Long) {
        // Only history rows of the current order are removed for this SKU.
        session.inventoryHistoryDao.deleteInTx(session.inventoryHistoryDao.queryBuilder()
                .where(InventoryHistoryDao.Properties.SkuId.eq(skuId)
                        , (InventoryHistoryDao.Properties.OrderId.eq(Shopcart.getInstance().getCurrentOrderId()))).list())
    }

    fun deleteOrder(order: Order) {
        session.orderDao.delete(order)
    }

    fun deleteOrderItem(orderItem: OrderItem) {
        session.orderItemDao.delete(orderItem)
    }

    fun deleteOrderItems(list: List<OrderItem>) {
        session.orderItemDao.deleteInTx(list)
    }

    fun deleteOtherDatabase(sign: String) {
        try {
            val context: Context = App.getContext()
            // Every database whose name does not contain sign is deleted, including any with an
            // unrelated name. Off the UI thread this runs after the method returns, and errors are
            // ignored.
            context.runOnUiThread {
                // Drop the databases that don't belong to the given sign
                databaseList().filter { !it.contains(sign) }.forEach { deleteDatabase(it) }
            }
        } catch (e: Exception) {
        }
    }

    fun deleteSku(sku: Sku) {
        session.skuDao.delete(sku)
    }

    fun deleteSkus(list: List<Sku>) {
        session.skuDao.deleteInTx(list)
    }

    fun execSQL(sql: String) {
        session.database.execSQL(sql)
    }

    fun getAllRfidList(): List<String> {
        return session.skuDao
                .queryBuilder()
                .where(SkuDao.Properties.Rfid_sn.isNotNull)
                .where(SkuDao.Properties.Rfid_sn.notEq(""))
                .list()
                .map { it.rfid_sn }
    }

    fun getAttribute(code: String): Attributes? {
        // unique() throws if more than one attribute has this code; getAttributeByMarkCode takes
        // the first match instead.
        return session.attributesDao.queryBuilder().where(AttributesDao.Properties.Code.eq(code)).unique()
    }

    fun getAttributeById(id: Long?): Attributes? {
        return if (id != null) {
            session.attributesDao.load(id)
        } else {
            null
        }
    }

    fun getAttributeByMarkCode(code: String?): Attributes? {
        var attribute: Attributes? = null
        if (code != null) {
            val list = session.attributesDao.queryBuilder().where(AttributesDao.Properties.Code.eq(code)).list()
            if (list != null && list.size > 0) {
                attribute = list[0]
            }
        }
        return attribute
    }

    fun getAttributeByName(name: String): Attributes? {
        val list = session.attributesDao.queryBuilder()
                .where(AttributesDao.Properties.Name.eq(name))
                .list()
        return if (list != null && list.size > 0) {
            list[0]
        } else {
            null
        }
    }

    fun getAttributeColorGroup(colorGroupItem: ColorGroupItem, orderId: Long, attributesId: Long): ColorGroupItem? {
        return session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
                ColorGroupItemDao.Properties.OrderId.eq(orderId),
                ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
                ColorGroupItemDao.Properties.Attribute_id.eq(attributesId))
                .unique()
    }

    fun getAttributeColorGroupByOrderItem(item: OrderItem, attributeId: Long?): ColorGroupItem? {
        // A null product_id on the item throws here.
        return getColorGroupItems(getProduct(item.product_id!!), getSku(item.skuId), attributeId)
    }

    fun getAttributeList(): MutableList<Attributes> {
        return session.attributesDao.queryBuilder()
                .where(AttributesDao.Properties.Name.isNotNull)
                .orderDesc(AttributesDao.Properties.Is_system)
                .orderAsc(AttributesDao.Properties.Id)
                .list()
    }

}
