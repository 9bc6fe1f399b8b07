package net.selderix.mcxd.helper

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.annotation.StringRes
import com.solriro.zennelia.common.utils.FileUtils
import java.io.File
import net.selderix.mcxd.api.ConstantKeyManager
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.CartData
import net.selderix.mcxd.dao.Attributes
import net.selderix.mcxd.dao.Barcode
import net.selderix.mcxd.dao.BarcodeDao
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.InventoryHistory
import net.selderix.mcxd.dao.InventoryHistoryDao
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.OrderUtils

object SessionHelper {
    internal lateinit var session: DaoSession
    lateinit var db: SQLiteDatabase
        private set
    internal lateinit var rootDbPath: String

    fun getAttributeOrderItem(
        groupItem: ColorGroupItem, orderItem: OrderItem, attributes: Attributes?
    ): OrderItem? {
        // An id of -1 yields null with no query, while a null id still runs one, matching rows
        // whose attribute id is null. unique() throws if more than one row matches.
        if (attributes != null && (attributes.id == null || attributes.id != -1L)) {
            return session.orderItemDao.queryBuilder().where(
                OrderItemDao.Properties.Product_id.eq(orderItem.product_id),
                OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                OrderItemDao.Properties.Color_id.eq(orderItem.color_id),
                OrderItemDao.Properties.Attribute_id.eq(attributes.id),
                OrderItemDao.Properties.SkuId.eq(orderItem.skuId),
                OrderItemDao.Properties.GroupId.notEq(groupItem.id)
            ).unique()
        }
        return null
    }

    fun getBarcodeBySn(sn: String): Barcode? {
        return try {
            var barcode = sn
            // 插件 249 启用且为唯一码时，只按前 15 位查询
            if (DataCenterManager.pluginArray.isPluginEnable(249) && SessionHelper.isUniqueBarcode(
                    sn
                )
            ) {
                // If sn is shorter than 15 characters, substring throws and the catch below
                // returns null.
                barcode = sn.substring(0, 15)
            }
            // Only rows whose Dtime is "0" count. More than one match makes unique() throw, which
            // also ends in null.
            session.barcodeDao.queryBuilder()
                .where(BarcodeDao.Properties.Barcode.eq(barcode))
                .where(BarcodeDao.Properties.Dtime.eq("0")).unique()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun getBarcodeListBySn(sn: String): List<Barcode> {
        return try {
            session.barcodeDao.queryBuilder()
                .where(BarcodeDao.Properties.Barcode.eq(sn))
                .where(BarcodeDao.Properties.Dtime.eq("0")).list()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    }

    fun getCartColorGroups(): MutableList<ColorGroupItem> {
        // Any query failure yields an empty list rather than an exception.
        return try {
            session.colorGroupItemDao.queryBuilder().where(
                ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
                , ColorGroupItemDao.Properties.Product_id.`in`(getProductIds())
            ).list()
        } catch (e: Exception) {
            ArrayList()
        }

    }

    fun getCartDataStr(): String {
        // Every row of each table is serialized, not only the rows of the current order. Only the
        // order id is taken from the current cart.
        return JsonUtils.getInstance().objectToJson(
            CartData(
                Shopcart.getInstance().currentOrderId,
                session.getAttributesDao().queryBuilder().list(),
                session.getColorGroupItemDao().queryBuilder().list(),
                session.getCustomerDao().queryBuilder().list(),
                session.getOrderDao().queryBuilder().list(),
                session.getOrderItemDao().queryBuilder().list()
            )
        )
    }

    fun getColorGroup(id: Long): ColorGroupItem? {
        return session.colorGroupItemDao.load(id)
    }

    fun getColorGroupItems(product: Product, sku: Sku): ColorGroupItem? {
        val items = session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(product.id),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            ColorGroupItemDao.Properties.Color_id.eq(sku.color_id)
        ).list()
        // An existing group with no attribute id is returned at once. Otherwise groups are rebuilt
        // from the product and searched for one with no attribute id and the SKU's color.
        val groupItems = if (items != null && items.size > 0) {
            var groupItemAttrNull: ColorGroupItem? = null
            for (groupItem in items) {
                if (groupItem.attribute_id == null) {
                    groupItemAttrNull = groupItem
                    break
                }
            }
            if (groupItemAttrNull == null) {
                createGroupListByProduct(product)
            } else return groupItemAttrNull
        } else {
            createGroupListByProduct(product)
        }
        // Throws if createGroupListByProduct returned null.
        for (i in 0 until groupItems!!.size) {
            val groupItem = groupItems[i]!!
            if (groupItem.attribute_id == null && groupItem.color_id == sku.color_id) {
                return groupItem
            }
        }
        return null
    }

    fun getColorGroupItemsByProduct(productId: Long): List<ColorGroupItem> {
        return session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(productId),
            ColorGroupItemDao.Properties.Attribute_id.isNull(),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().currentOrderId)
        ).list()
    }

    fun getColorGroupItemsWithColorId(product: Product, sku: Sku): MutableList<ColorGroupItem> {
        return session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(product.id),
            ColorGroupItemDao.Properties.Color_id.eq(sku.color_id),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
        ).list()
    }

    /**
     * 获取下单相关数据
     */
    val currentCartData: CartData
        get() = getTargetCartData(Shopcart.getInstance().currentOrderId)

    fun getCustomer(customer_id: Long?): Customer? {
        return session.customerDao.load(customer_id)
    }

    /**
     * 获取数据库名称；当前员工时先把旧数据库文件复制到带端口号的文件并删除旧文件
     */
    val dbName:String
        get() {
            // Every read of this getter in this branch copies rootDbPath to rootDbPath_<portId>
            // and deletes rootDbPath, so read it once and keep the result.
            return if (SwitchStaffHelper.isCurrentStaff()) {
                val rootDb=File(rootDbPath)
                val newDbName=rootDbPath+"_"+MMKVHelper.getCurrentPortId()
                val newDb=File(newDbName)
                FileUtils.copyFile(rootDb,newDb)
                rootDb.delete()
                "zennelia_${MMKVHelper.getCurrentPortId()}"
            }else{
                // An empty local port string falls back to the plain name "zennelia".
                if (TextUtils.isEmpty(MMKVHelper.getLocalPortStr())){
                    "zennelia"
                }else{
                    "zennelia_${MMKVHelper.getLocalPortStr()}"
                }
            }
    }

    /**
     * Only current-order items for cart products with a non-zero quantity and a Sale value other
     * than null, 0 or 1 are included.
     */
    val discountItems: List<OrderItem>
        get() = session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            OrderItemDao.Properties.Product_id.`in`(getProductIds()),
            OrderItemDao.Properties.Num.notEq(0),
            OrderItemDao.Properties.Sale.isNotNull(),
            OrderItemDao.Properties.Sale.notEq(0),
            OrderItemDao.Properties.Sale.notEq(1)
        ).list()

    fun getInventoryHistoryByIdAndSkuId(id: Long, skuId: Long): InventoryHistory? {
        // unique() throws if one operator has more than one history row for this SKU in the
        // current order.
        return session.inventoryHistoryDao.queryBuilder().where(
            InventoryHistoryDao.Properties.OperatorId.eq(id),
            InventoryHistoryDao.Properties.SkuId.eq(skuId),
            InventoryHistoryDao.Properties.OrderId.eq(Shopcart.getInstance().currentOrderId)
        ).unique()
    }

    fun getInventoryHistoryListBySkuId(skuId: Long): MutableList<InventoryHistory> {
        // Newest UpdateTime comes first.
        return session.inventoryHistoryDao.queryBuilder().where(
            InventoryHistoryDao.Properties.SkuId.eq(skuId),
            InventoryHistoryDao.Properties.OrderId.eq(Shopcart.getInstance().currentOrderId)
        ).orderDesc(InventoryHistoryDao.Properties.UpdateTime).list()
    }

    val inventoryProduct: List<Product>?
        get() {
            val queryStr = InventorySqlHelper.getInventoryCategorySql()
            // An empty SQL string gives an empty list, but a failing query gives null, so callers
            // must handle both.
            return if (!TextUtils.isEmpty(queryStr)) {
                try {
                    session.productDao.queryRaw(queryStr)
                } catch (e: Exception) {
                    null
                }
            } else {
                ArrayList()
            }
        }

    fun getInventorySkuCount(productId: Long?, warehouseId: Long?): Long {
        // A null warehouse is queried as warehouse 0.
        val id = warehouseId ?: 0
        var querySql =
            "a." + SkuDao.Properties.Id.columnName + " = b." + SkuStockDao.Properties.Sku_id.columnName + " and b." + SkuStockDao.Properties.Warehouse_id.columnName + " = " + id + " and "
        // With partShipping on, zero stock is read from One_store_stock; otherwise it is read from
        // One_num.
        querySql += if (DataManager.getInstance().partShipping)
            "b." + SkuStockDao.Properties.One_store_stock.columnName + " = 0"
         else
            "b." + SkuStockDao.Properties.One_num.columnName + " = 0"

        val countQb = session.skuDao.queryBuilder()
        if (productId != null) {
            countQb.where(SkuDao.Properties.Goods_id.eq(productId))
            querySql = "$querySql AND a." + SkuDao.Properties.Goods_id.columnName + " = $productId"
        }
        val count = countQb.count()
        // The join has no ON clause, so the WHERE conditions in querySql do the pairing. The
        // result is the number of SKU rows whose stock row in this warehouse shows zero.
        val sql = "select count(*) from SKU as a join SKU_STOCK as b where $querySql"
        var countOut = 0L
        try {
            val c = session.database.rawQuery(sql, null)
            var result = 0L
            // count(*) yields one row, so only the last value read is kept.
            while (c.moveToNext()) {
                result = c.getLong(0)
            }
            c.close()
            countOut = result
        } catch (e: Exception) {

        }

        // Total SKUs minus zero-stock SKUs. For example, 10 SKUs with 3 zero rows gives 7. A SKU
        // with no stock row in the warehouse still counts here. If the raw query fails, countOut
        // stays 0 and the full count is returned.
        return count - countOut
    }

    fun getKeyText(@StringRes id: Int): String {
        return ConstantKeyManager.getInstance().getKeyText(id)
    }

    fun getNoAttributeGroup(colorGroupItem: ColorGroupItem): List<ColorGroupItem> {
        val colorGroupItems = session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
            ColorGroupItemDao.Properties.Attribute_id.isNull()
        ).list()
        // A no-attribute group is created only when none exists. If creation returns null, the
        // list comes back empty.
        if (colorGroupItems.size == 0) {
            val noAttributeGroup = createNoAttributeGroup(colorGroupItem)
            if (noAttributeGroup != null) {
                colorGroupItems.add(noAttributeGroup)
            }
        }
        return colorGroupItems
    }

    fun getNoStockSkuNum(productIds: List<Long>, skuIds: List<Long>?): Int {
        val queryStock = (" where ("
                + DataUtils.getInParameter(productIds, SkuDao.Properties.Goods_id.columnName, true)
                + ")")
        // A null or empty skuIds list filters by product only.
        var querySql =
            if (skuIds == null || skuIds.isEmpty()
            ) queryStock else queryStock + (" and ("
                    + DataUtils.getInParameter(
                skuIds,
                SkuDao.Properties.Id.columnName,
                false
            ) + ")")
        // Any query failure is reported as 0.
        try {
            return session.skuDao.queryRaw(querySql).size
        } catch (e: Exception) {
        }

        return 0
    }

    fun getOrder(id: Long): Order? {
        return session.orderDao.load(id)
    }

    fun getOrderItem(id: Long): OrderItem? {
        return session.orderItemDao.queryBuilder().where(OrderItemDao.Properties.Id.eq(id)).unique()
    }

    fun getOrderItems(orderId: Long, orderItem: OrderItem): List<OrderItem> {
        return session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.Product_id.eq(orderItem.product_id),
            OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            OrderItemDao.Properties.Color_id.eq(orderItem.color_id),
            OrderItemDao.Properties.SkuId.eq(orderItem.skuId)
        ).list()
    }

    /**
     * 返回商品中应加入购物车的颜色组的全部订单项
     */
    fun getOrderItemsByProduct(product: Product): List<OrderItem> {
        val orderItems = ArrayList<OrderItem>()
        val items=queryColorGroupItem(product)
        for (item in items) {
            // Only color groups that pass shouldAddToCart contribute their order items.
            if (OrderUtils.shouldAddToCart(item)) {
                orderItems.addAll(item.orderItemList)
            }
        }
        return orderItems
    }

}
