package net.selderix.mcxd.helper

import com.google.gson.JsonParser
import com.solriro.zennelia.common.utils.BigDecimalUtils

import io.reactivex.Observable

import net.selderix.mcxd.App
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.bean.ProductDetail
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.UpdateStockItem
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.dao.OrderDao
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper

object SessionHelper {
    /**
     * Every query reads this, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var session: DaoSession

    fun pendingOrders(): List<Order> {
        // A NULL UnPending fails SQL's <> test, so such rows are left out as well.
        return session.orderDao.queryBuilder()
                .where(OrderDao.Properties.UnPending.notEq(true))
                .orderAsc(OrderDao.Properties.UpdateTime)
                .list()
    }

    fun productUpdate(detail: ProductDetail): Product? {
        // A null detail.id throws here.
        var product = getProduct(detail.id!!)

        val stored = session.skuDao.queryBuilder()
                .where(SkuDao.Properties.Goods_id.eq(detail.id))
                .list()
        // ids mirrors stored by position. The removal below depends on ids.indexOf matching the
        // index in stored.
        val ids = ArrayList<Long>(stored.size)
        for (sku in stored) {
            ids.add(sku.id)
        }
        for (sku in detail.sku) {
            // A dtime of 1 marks a removed row, as removeProduct sets it. Resetting to 0 revives a
            // SKU that comes back from the server.
            sku.dtime = 0
            sku.getOneNumByShop(Shopcart.getInstance().current().warehouse_id, true)
            if (ids.contains(sku.id)) {
                // ids is kept index-aligned with stored, so removing from both at the same index
                // keeps them paired. After the loop both hold only the local SKUs missing from the
                // incoming detail.
                stored.removeAt(ids.indexOf(sku.id))
                ids.remove(sku.id)
            }
        }
        if (detail.sku != null && detail.sku.isNotEmpty()) {
            // Any failure here is swallowed, so sorting is best effort and the SKUs are still
            // stored below.
            try {
                val map: HashMap<String, Int?> = HashMap<String, Int?>()
                // Each size name maps to its position in sizeList. With sizes [S, M, L], a SKU
                // sized "L" gets order_by 2. A duplicate name takes its last index, and a SKU
                // whose size is not listed keeps its old order_by.
                for (i in 0..detail.sizeList.size - 1) {
                    map[detail.sizeList[i].size_name] = i
                }
                for (it in detail.sku) {
                    if (map.containsKey(it.size_name)) {
                        it.order_by = map[it.size_name]!!
                    }
                }
            } catch (e: Exception) {

            }
        }
        Shopcart.getInstance().setCurrentProductDeletedSkuIds(ids)
        session.skuDao.insertOrReplaceInTx(detail.sku)
        // onSkuRemove receives the stale SKUs while their rows still exist. deleteInTx runs only
        // afterwards.
        onSkuRemove(stored)
        session.skuDao.deleteInTx(stored)

        // A missing product gets a row holding only its id first, so update(detail) always has a
        // stored row to work on.
        if (product == null) {
            product = Product()
            product.id = detail.id
            session.productDao.insertOrReplace(product)
        }

        product.update(detail)
        checkOrderSku(product.id)

        return product
    }

    fun query(query: String, onlyExpense: Boolean): Observable<Tuple2<List<Product>, List<Product>>> {
        val spSetting = LocalSettingHelper.getLocalKeySetting("PRODUCT_SEARCH_MODULE")
        // Observable.just defers the map until subscription, so the database work runs on the
        // subscriber's scheduler.
        return Observable
                .just(query)
                .map({ s ->
                    try {
                        val queryBuilder = session.productDao.queryBuilder()
                        val builderTimes = session.productDao.queryBuilder()
                        // FIFO sorts by First_time ascending and REVERSE by First_time descending.
                        // Any other setting applies no explicit order.
                        when (spSetting) {
                            ConfigConstant.MANAGEMENT_FRONT_FIFO ->
                                queryBuilder
                                        .where(queryBuilder.or(ProductDao.Properties.Name.like("%$s%"), ProductDao.Properties.Sku_no.like("%$s%"), ProductDao.Properties.Item_ref.like("%$s%"), ProductDao.Properties.Supplier_home.like("%$s%")))
                                        .where(ProductDao.Properties.Dtime.notEq(1))
                                        .orderAsc(ProductDao.Properties.First_time)
                            ConfigConstant.MANAGEMENT_FRONT_REVERSE ->
                                queryBuilder
                                        .where(queryBuilder.or(ProductDao.Properties.Name.like("%$s%"), ProductDao.Properties.Sku_no.like("%$s%"), ProductDao.Properties.Item_ref.like("%$s%"), ProductDao.Properties.Supplier_home.like("%$s%")))
                                        .where(ProductDao.Properties.Dtime.notEq(1))
                                        .orderDesc(ProductDao.Properties.First_time)
                            else ->
                                queryBuilder
                                        .where(queryBuilder.or(ProductDao.Properties.Name.like("%$s%"), ProductDao.Properties.Sku_no.like("%$s%"), ProductDao.Properties.Item_ref.like("%$s%"), ProductDao.Properties.Supplier_home.like("%$s%")))
                                        .where(ProductDao.Properties.Dtime.notEq(1))
                        }

                        // The fallback runs only when the main search finds nothing, and it
                        // matches BarCodes instead of Supplier_home. Either the first list holds
                        // relevant products and the second up to 20 matches by pinyin, or the
                        // first is empty and the second holds the relevant products.
                        if (queryBuilder.count() == 0L) {
                            if (builderTimes?.where(builderTimes.or(ProductDao.Properties.Name.like("%$s%"), ProductDao.Properties.Sku_no.like("%$s%"), ProductDao.Properties.Item_ref.like("%$s%"), ProductDao.Properties.BarCodes.like("%$s%"))).limit(20).where(ProductDao.Properties.Dtime.notEq(1))?.count()!! <= 20) {
                                return@map Tuple2(getRelevantProductList(s), builderTimes.where(ProductDao.Properties.Dtime.notEq(1)).orderAsc(ProductDao.Properties.Pinyin).limit(20).list())
                            }
                            return@map Tuple2(ArrayList<Product>(), getRelevantProductList(s))
                        }

                        // The second element is null when the main search has hits and also on
                        // error, so callers must check it.
                        Tuple2(queryBuilder.list(), null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Tuple2(ArrayList<Product>(), null)
                    }
                })
    }

    fun queryByItemRef(query: String): Observable<List<Product>> {
        return Observable.just(query)
                .map { s ->
                    try {
                        session.productDao.queryBuilder()
                                .where(ProductDao.Properties.Item_ref.like("%$s%"))
                                .where(ProductDao.Properties.Dtime.notEq(1))
                                .orderAsc(ProductDao.Properties.Item_ref)
                                .list()


                    } catch (e: Exception) {
                        e.printStackTrace()
                        arrayListOf<Product>()
                    }
                }
    }

    fun queryColorGroupItem(product: Product): List<ColorGroupItem> {
        // Color groups are scoped to the order currently open in the cart.
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(product.id), ColorGroupItemDao.Properties.OrderId.`eq`(Shopcart.getInstance().current().id))
                .orderAsc(ColorGroupItemDao.Properties.Order_by)
                .list()
    }

    fun querySoldInventory(inventoryData: InventoryData): List<UpdateStockItem> {
        val soldSkuList = ArrayList<UpdateStockItem>()
        val hidePriceInEnable = ConfigCenterManager.getPermission().isHidePriceInEnable
        try {
            val soldCursor = session.database.rawQuery(InventorySqlHelper.getSoldSkuSql(), null)
            while (soldCursor.moveToNext()) {
                val skuNo = soldCursor.getString(3);
                // Column 3 is used when non-empty; otherwise column 4 takes its place. Prices
                // become 0.0 when price hiding is enabled.
                val updateStockItem = UpdateStockItem(soldCursor.getLong(0), soldCursor.getLong(1),
                        soldCursor.getString(2), if (!skuNo.isNullOrEmpty()) soldCursor.getString(3) else soldCursor.getString(4), soldCursor.getString(5), soldCursor.getString(6), soldCursor.getString(7), if (hidePriceInEnable) 0.0 else soldCursor.getDouble(8))
                soldSkuList.add(updateStockItem)
            }
            soldCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is the number of sold rows read. It is 0 if the query failed.
        inventoryData.soldSku = soldSkuList.size

        try {
            val soldStatisticsCursor = session.database.rawQuery(InventorySqlHelper.getSoldStatisticsSql(), null)
            // Each block has its own try, so one failing query leaves only its own fields unset.
            // If the query returns several rows, the last one wins.
            while (soldStatisticsCursor.moveToNext()) {
                inventoryData.soldAmount = soldStatisticsCursor!!.getInt(0)
                inventoryData.soldProfitNum = BigDecimalUtils.doubleScale(soldStatisticsCursor!!.getDouble(1), PrecisionHelper.getCommonPrecision(19))
                inventoryData.soldProfitMoney = if (hidePriceInEnable) 0.0 else BigDecimalUtils.doubleScale(soldStatisticsCursor!!.getDouble(2), PrecisionHelper.getCommonPrecision(13))
                inventoryData.soldLossNum = BigDecimalUtils.doubleScale(soldStatisticsCursor!!.getDouble(3), PrecisionHelper.getCommonPrecision(19))
                inventoryData.soldLossPrice = if (hidePriceInEnable) 0.0 else BigDecimalUtils.doubleScale(soldStatisticsCursor!!.getDouble(4), PrecisionHelper.getCommonPrecision(13))
            }
            soldStatisticsCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // 未清点统计
            val unCheckSkuStatisticsCursor = session.database.rawQuery(InventorySqlHelper.getUnsettledStatisticsSql(), null)
            while (unCheckSkuStatisticsCursor.moveToNext()) {
                inventoryData.zeroSku = unCheckSkuStatisticsCursor!!.getInt(0)
                inventoryData.unCheckSku = unCheckSkuStatisticsCursor!!.getInt(1)
                inventoryData.unCheckProfitNum = BigDecimalUtils.doubleScale(unCheckSkuStatisticsCursor!!.getDouble(2), PrecisionHelper.getCommonPrecision(19))
                inventoryData.unCheckProfitMoney = if (hidePriceInEnable) 0.0 else BigDecimalUtils.doubleScale(unCheckSkuStatisticsCursor!!.getDouble(3), PrecisionHelper.getCommonPrecision(13))
                inventoryData.unCheckLossNum = BigDecimalUtils.doubleScale(unCheckSkuStatisticsCursor!!.getDouble(4), PrecisionHelper.getCommonPrecision(19))
                inventoryData.unCheckLossPrice = if (hidePriceInEnable) 0.0 else BigDecimalUtils.doubleScale(unCheckSkuStatisticsCursor!!.getDouble(5), PrecisionHelper.getCommonPrecision(13))
            }
            unCheckSkuStatisticsCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // 未清点sku数量
            val unCheckAmountCursor = session.database.rawQuery(InventorySqlHelper.getUnsettledAmountSql(), null)
            while (unCheckAmountCursor.moveToNext()) {
                inventoryData.unCheckAmount = (unCheckAmountCursor!!.getInt(0))
            }
            unCheckAmountCursor.close()
        } catch (e: Exception) {
        }
        return soldSkuList
    }

    fun queryUnCheckInventorySku(includeZero: Boolean, unStockedSkuSetZero: Boolean, pagerSize: Int, page: Int): List<UpdateStockItem> {

        val unCheckInventorySkus = ArrayList<UpdateStockItem>()
        val hidePriceInEnable = ConfigCenterManager.getPermission().isHidePriceInEnable
        try {
            // Paging and the zero-stock filter are applied inside the SQL.
            val unCheckCursor = session.database.rawQuery(InventorySqlHelper.getUnsettledSql(includeZero, pagerSize, page), null)
            while (unCheckCursor.moveToNext()) {
                val skuNo = unCheckCursor.getString(3);
                val soldData = UpdateStockItem(unCheckCursor.getLong(0), unCheckCursor.getLong(1),
                        unCheckCursor.getString(2), if (!skuNo.isNullOrEmpty()) unCheckCursor.getString(3) else unCheckCursor.getString(4),
                        unCheckCursor.getString(5), if (unStockedSkuSetZero) "0" else null, unCheckCursor.getString(6), if (hidePriceInEnable) 0.0 else unCheckCursor.getDouble(7))

                unCheckInventorySkus.add(soldData)

            }
            unCheckCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return unCheckInventorySkus
    }

    fun reloadPdaItem(productId: Long?, sort: Int?, isIncludeProduct: Boolean): List<PdaCartItem> {
        val pdaCartList = ArrayList<PdaCartItem>()
        var cleanStoredId = LinkedHashSet<String>()
        val order = Shopcart.getInstance().current()
        val warehouse_id = order.warehouse_id
        val roamStatus = MMKVHelper.getRoamStatus()
        // An inventory order keeps rows that are confirmed or whose counted StockNumber differs
        // from Stock. Any other order keeps rows with a non-zero Num.
        val stockCondition = if (order.isInventoryOrder) "(a.${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR a.${OrderItemDao.Properties.StockNumber.columnName} != a.${OrderItemDao.Properties.Stock.columnName})" else "a.${OrderItemDao.Properties.Num.columnName} != 0"
        // Sort 1 is oldest first, 2 and 3 are case-insensitive item ref ascending or descending,
        // and anything else, including null, is newest first.
        val order_by = when (sort) {
            1 -> "first_time ASC"
            2 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) ASC"
            3 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) DESC"
            else -> "first_time DESC"
        }

        val sql = StringBuffer().apply {
            append("select ").append(pdaProperties).append(" from ")
            // These are inner joins written as WHERE conditions. An order item with no matching
            // product, SKU, color group, or stock row for this warehouse is left out.
            append("ORDER_ITEM as a join PRODUCT as b join SKU as c join COLOR_GROUP_ITEM as d join SKU_STOCK as e where ")
            append("a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and ")
            append("a.${OrderItemDao.Properties.SkuId.columnName} = c.${SkuDao.Properties.Id.columnName} and ")
            append("a.${OrderItemDao.Properties.SkuId.columnName} = e.${SkuStockDao.Properties.Sku_id.columnName} and e.${SkuStockDao.Properties.Warehouse_id.columnName} = ${warehouse_id} and ")
            append("a.${OrderItemDao.Properties.GroupId.columnName} = d.${ColorGroupItemDao.Properties.Id.columnName} and a.${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ")
            if (productId != null) {
                append("a.${OrderItemDao.Properties.Product_id.columnName} = $productId and ")
            }
            append("$stockCondition order by $order_by,a.${OrderItemDao.Properties.Product_id.columnName},d.${ColorGroupItemDao.Properties.Order_by.columnName} ASC")
        }
        val parser = JsonParser()
        try {
            val cursor = session.database.rawQuery(sql.toString(), null)
            while (cursor.moveToNext()) {
                // With isIncludeProduct, one type-0 header is added per product before its first
                // row. The order-by ends with product_id, which keeps a product's rows contiguous,
                // so each header precedes all of its own rows.
                if (isIncludeProduct && !cleanStoredId.contains(cursor.getString(0))) {
                    val item = PdaCartItem(
                            product_id = cursor.getString(0),
                            product_item = cursor.getLong(16),
                            type = 0,
                            order_num = cursor.getLong(11)
                    )
                    cleanStoredId.add(cursor.getString(0))
                    pdaCartList.add(item)
                }
                // The column indexes follow the SELECT list, and column 3 fills a later
                // constructor slot. Reordering the select list shifts every field.
                pdaCartList.add(
                        PdaCartItem(
                                1,
                                cursor.getLong(16),
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getInt(2),
                                cursor.getString(4),
                                cursor.getDouble(5),
                                cursor.getDouble(6),
                                cursor.getInt(7),
                                cursor.getDouble(8),
                                cursor.getDouble(9),
                                cursor.getLong(10),
                                cursor.getLong(11),
                                cursor.getLong(12),
                                cursor.getInt(13),
                                cursor.getString(14),
                                cursor.getLong(15),
                                cursor.getLong(3),
                                cursor.getString(17),
                                cursor.getString(18),
                                if (roamStatus) null else cursor.getDouble(19),
                                if (roamStatus) null else cursor.getDouble(20),
                                cursor.getDouble(21)
                        )
                )

            }
            cursor.close()
            cleanStoredId.clear()
        } catch (e: Exception) {
            cleanStoredId.clear()
        }
        return pdaCartList
    }

    fun removeProduct(id: Long?): Boolean {
        var isSuccess = false
        val product = getProduct(id!!)
        product?.let {
            // Rows are marked with dtime 1 and saved before deletion, so the remove callbacks see
            // them flagged.
            product.dtime = 1
            val delProducts = ArrayList<Product>()
            delProducts.add(product)
            for (it in product.skus) {
                it.dtime = 1
            }
            session.skuDao.updateInTx(product.skus)
            onSkuRemove(product.skus)
            onProductRemove(delProducts)
            session.skuDao.deleteInTx(product.skus)
            session.productDao.deleteInTx(delProducts)
            // This is false only when no product exists for id. A null id throws on the line
            // above.
            isSuccess = delProducts.isNotEmpty()
        }
        return isSuccess
    }

    fun switchPortDB() {
        val app = App.getContext()
        SwitchDatabase(app, dbName)
    }
}
