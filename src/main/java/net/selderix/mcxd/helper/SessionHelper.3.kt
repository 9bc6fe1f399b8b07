package net.selderix.mcxd.helper

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import io.reactivex.Observable
import java.math.BigDecimal
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.DaoMaster
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.InventoryHistory
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.Util
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.identityscope.IdentityScopeType

/**
 * Holds one DaoSession set by SwitchDatabase. Calling any method that uses session first throws,
 * because session is lateinit.
 */
object SessionHelper {
    private lateinit var session: DaoSession

    private fun queryPrice(s: String, onlyExpense: Boolean, maxCount: Int, itemResult: MutableList<Product>, searchMode: Property, initials: Boolean, disable: Boolean): MutableList<Product> {
        //对于防无权查看信息项处理：价格为无权查看，则直接不按价格查询。
        if (!DataManager.getInstance().config.viewSalePriceEnable) {
            // When sale prices may not be viewed, price search adds nothing and returns the list
            // unchanged.
            return itemResult
        }
        val productQueryBuilder = if (onlyExpense) {
            session.productDao.queryBuilder().where(
                    ProductDao.Properties.Cat_id.eq(-11),
                    ProductDao.Properties.Price_1.like("%$s%"),
                    ProductDao.Properties.Dtime.eq(0),
                    if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0)
            )
        } else {
            session.productDao.queryBuilder().where(
                    ProductDao.Properties.Price_1.like("%$s%"),
                    ProductDao.Properties.Dtime.eq(0),
                    if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0)
            )
        }
        val products = if (initials) {
            productQueryBuilder.orderAsc(searchMode).limit(maxCount).list()
        } else {
            productQueryBuilder.orderDesc(searchMode).limit(maxCount).list()
        }
        for (product in products) {
            if (!itemResult.contains(product)) {
                // The price formatted at goods-price precision is shown in place of the name.
                product.fakeName = PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(product.price_1.toDouble()), PrecisionAndStrategy.PRICE_GOODS)
                itemResult.add(product)
            }
        }
        return itemResult
    }

    private fun resetOrderItems(orderItems: List<OrderItem>?) {
        // A null or empty list does nothing. Otherwise price and sale are restored from the old
        // values and all rows are written in one transaction.
        if (orderItems != null && !orderItems.isEmpty()) {
            for (orderItem in orderItems) {
                orderItem.price = orderItem.oldPrice
                orderItem.sale = orderItem.oldSale
            }
            session.orderItemDao.insertOrReplaceInTx(orderItems)
        }
    }

    private fun searchItemRef(s: String, sortModel: Int, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        // Each call asks only for the room left under 300. For example, after 120 matches the next
        // query asks for 180. The enabled list is filled first, then the disabled list.
        queryItemRef(s, sortModel, onlyExpense, 300 - productResults.size, productResults, searchModel, initials, true)
        queryItemRef(s, sortModel, onlyExpense, 300 - disableProductResults.size, disableProductResults, searchModel, initials, false)
    }

    private fun searchName(s: String, sortModel: Int, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        queryName(s, sortModel, onlyExpense, 300 - productResults.size, productResults, searchModel, initials, true)
        queryName(s, sortModel, onlyExpense, 300 - disableProductResults.size, disableProductResults, searchModel, initials, false)

    }

    private fun searchPrice(s: String, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        queryPrice(s, onlyExpense, 300 - productResults.size, productResults, searchModel, initials, true)
        queryPrice(s, onlyExpense, 300 - disableProductResults.size, disableProductResults, searchModel, initials, false)
    }

    internal fun searchProduct(searchOption: List<Int>, sortModel: Int, s: String, onlyExpense: Boolean, searchModel: Property, initials: Boolean, productResults: MutableList<Product>, disableProductResults: MutableList<Product>) {
        // Options run in the given order and share one 300-row cap per list, so earlier options
        // take room from later ones. Unknown ids are ignored.
        for (optionId in searchOption) {
            // 1: 货号, 2: 名称, 3: 价格
            when (optionId) {
                1 -> searchItemRef(s, sortModel, onlyExpense, productResults, searchModel, initials, disableProductResults)
                2 -> searchName(s, sortModel, onlyExpense, productResults, searchModel, initials, disableProductResults)
                3 -> searchPrice(s, onlyExpense, productResults, searchModel, initials, disableProductResults)
                else -> {
                }
            }
        }
    }

    /**
     * Returns the subset of ids that exist in PRODUCT. The ids are inlined into the SQL. A failure
     * is swallowed and the ids collected so far are returned.
     */
    private fun selectProductByProductIds(ids: Set<Long>): Set<Long> {
        val result = mutableSetOf<Long>()
        val columnName = ProductDao.Properties.Id.columnName
        val productIds = BusinessDataUtil.appendArray(ids)
        val sql = "select $columnName from PRODUCT where $columnName in ($productIds)"
        try {
            val cur = session.database.rawQuery(sql, null)
            while (cur.moveToNext()) {
                result.add(cur.getLong(0))
            }
            cur.close()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Replaces the shared session, so every later call uses this database. The database is opened
     * writable.
     */
    fun SwitchDatabase(context: Context, db_name: String): DaoSession {
        val devOpenHelper = object : DaoMaster.OpenHelper(context, db_name) {}
        val writableDatabase = devOpenHelper.writableDatabase as SQLiteDatabase
        val daoMaster = DaoMaster(writableDatabase)
        // With no identity scope, each query returns new objects for the same row. The contains
        // check in queryPrice therefore depends on Product equality.
        session = daoMaster.newSession(IdentityScopeType.None)
        return session
    }

    fun addCartProductVolume() {
        for (id in productIds) {
            addProductVolume(id)
        }
    }

    fun addInventoryHistory(inventoryHistory: InventoryHistory) {
        session.inventoryHistoryDao.insertOrReplace(inventoryHistory)
    }

    fun addProductToShopcart(productLimitCount: Int) {
        // For up to productLimitCount enabled products, every order item is set to num 1, oldNum
        // 3, stock 1 and confirmed.
        val products = session.productDao.queryBuilder().where(ProductDao.Properties.Disable.eq(0)).limit(productLimitCount).list()
        for (product in products) {
            // A null entry ends the whole method, not just this product.
            if (product == null) {
                return
            }
            val colorGroupItems = Shopcart.getInstance().getColorGroupItem(product, null, false)
            for (colorGroupItem in colorGroupItems) {
                val orderItemList = colorGroupItem.orderItemList
                for (orderItem in orderItemList) {
                    orderItem.setOldNum(3.0)
                    orderItem.setNum(1.0)
                    orderItem.stock = 1.0
                    orderItem.isConfirmStock = true
                    orderItem.stockNumber = 1.0
                }
                session.orderItemDao.updateInTx(orderItemList)
            }
        }
    }

    fun addProductVolume(productId: Long) {
        val product = getProduct(productId)
        if (product != null) {
            // A null click_volume counts as 0, so the first click stores 1.
            val click = Util.NullCheck(product.click_volume, 0)
            product.click_volume = click + 1
            session.productDao.update(product)
        }
    }

    fun addSkuToShopcart(skuLimitCount: Int) {
        var skuCount = 0
        for (i in 0..499) {
            // Enabled products are read one per query in Id order, at most 500. The loop stops at
            // the first offset with no row.
            val product = session.productDao.queryBuilder().where(ProductDao.Properties.Disable.eq(0)).orderAsc(ProductDao.Properties.Id).limit(1).offset(i).unique()
            if (product == null) {
                return
            }
            val colorGroupItems = Shopcart.getInstance().getColorGroupItem(product, null, false)
            for (colorGroupItem in colorGroupItems) {
                colorGroupItem.orderItemList.size
            }
            // The limit is checked before a product's SKUs are counted, so the total can pass it.
            // With a limit of 10, a count of 8 and a product with 5 SKUs, it reaches 13 and stops
            // on the next pass.
            if (skuCount > skuLimitCount) {
                break
            }
            for (colorGroupItem in colorGroupItems) {
                val orderItemList = colorGroupItem.orderItemList
                for (orderItem in orderItemList) {
                    skuCount += 1
                    orderItem.setOldNum(3.0)
                    orderItem.setNum(1.0)
                    orderItem.stock = 1.0
                    orderItem.isConfirmStock = true
                    orderItem.stockNumber = 1.0
                }
                session.orderItemDao.updateInTx(orderItemList)
            }
        }

    }

    fun allProducts(pagerSize: Int, pagerIndex: Int): Observable<List<Product>> {
        return Observable.create { emitter -> // pagerIndex  -- 显示的页码（不从0开始，即从1开始）
            // pagerSize  -- 每页显示条目
            var pagerIndex = pagerIndex
            // pagerIndex arrives 1-based and is made 0-based; zero and negative values are kept.
            // Page 3 with size 20 gives offset 40.
            if (pagerIndex > 0) {
                pagerIndex--
            }

            // 接口条目最大值 10000
            val total = MCXUtils.getInterfaceTotal(10000, pagerSize, pagerIndex)
            // max is read only when the condition is built, so the filter is Id > 0.
            var max: Long = 0
            val list = mutableListOf<Product>()
            var cursor: Cursor? = null
            try {
                val productsQuery = session.productDao.queryBuilder()
                        .where(ProductDao.Properties.Id.gt(max), ProductDao.Properties.Dtime.eq(BigDecimal.ZERO))
                        .orderAsc(ProductDao.Properties.Id)
                        .limit(total)
                        .offset(pagerIndex * pagerSize)
                // Without shop inventory, only products of the default shop are listed.
                if (!EnableCenter.isShopInventoryEnable(true)) {
                    productsQuery.where(ProductDao.Properties.Shop_id.eq(DataManager.getInstance().config.defaultShop))
                }
                cursor = productsQuery.buildCursor().query()
                while (cursor.moveToNext()) {
                    val product = session.productDao.readEntity(cursor, 0)
                    max = product.id!!
                    list.add(product)
                }

            } catch (ignore: Exception) {
            } finally {
                if (cursor != null) {
                    cursor.close()
                    cursor = null
                }
                // The finally block always emits exactly one list and completes, never onError.
                // After a failure the list holds whatever rows were read.
                emitter.onNext(list)
                emitter.onComplete()
            }
        }
    }

    fun allProductsExceptExpense(pagerSize: Int, pagerIndex: Int): Observable<List<Product>> {
        return Observable.create { emitter -> // pagerIndex  -- 显示的页码（不从0开始，即从1开始）
            // pagerSize  -- 每页显示条目
            var pagerIndex = pagerIndex
            if (pagerIndex > 0) {
                pagerIndex--
            }

            // 接口条目最大值 10000
            val total = MCXUtils.getInterfaceTotal(10000, pagerSize, pagerIndex)
            var max: Long = 0
            val list = mutableListOf<Product>()
            var cursor: Cursor? = null
            try {
                val productsQuery = session.productDao.queryBuilder()
                        .where(ProductDao.Properties.Id.gt(max), ProductDao.Properties.Dtime.eq(BigDecimal.ZERO), ProductDao.Properties.Cat_id.notEq(-11), ProductDao.Properties.Cat_id.notEq(-10))
                        .orderAsc(ProductDao.Properties.Id)
                        .limit(total)
                        .offset(pagerIndex * pagerSize)
                if (!EnableCenter.isShopInventoryEnable(true)) {
                    productsQuery.where(ProductDao.Properties.Shop_id.eq(DataManager.getInstance().config.defaultShop))
                }
                cursor = productsQuery.buildCursor().query()
                while (cursor.moveToNext()) {
                    val product = session.productDao.readEntity(cursor, 0)
                    max = product.id!!
                    list.add(product)
                }

            } catch (ignore: Exception) {
            } finally {
                if (cursor != null) {
                    cursor.close()
                    cursor = null
                }
                emitter.onNext(list)
                emitter.onComplete()
            }
        }
    }

    fun calculationCartCount(): BigDecimal {
        var cartNum = BigDecimal.ZERO
        val order = Shopcart.getInstance().current()
        val columnName = if (order.isInventoryOrder()) {
            OrderItemDao.Properties.StockNumber.columnName
        } else {
            OrderItemDao.Properties.Num.columnName
        }
        val orderItemCondition = if (order.isInventoryOrder()) "(" + OrderItemDao.Properties.ConfirmStock.columnName + " = 1 OR " + OrderItemDao.Properties.StockNumber.columnName + " != " + OrderItemDao.Properties.Stock.columnName + ")" else OrderItemDao.Properties.Num.columnName + " != 0"
        val sb = StringBuffer()
        // Inventory orders total StockNumber and count rows that are confirmed or whose
        // StockNumber differs from Stock; other orders total Num over rows where Num is not 0.
        // Result columns: 0 sum of absolute quantities, 1 row count, 2 positive quantity, 3
        // positive quantity times Num_per_pack, 4 absolute negative quantity, 5 the same times
        // Num_per_pack, 6 positive amount, 7 negative amount.
        sb.append("select sum(abs($columnName)),count(1),sum(case when $columnName > 0 then $columnName else 0 end),")
                .append("sum(case when $columnName > 0 then $columnName * ${OrderItemDao.Properties.Num_per_pack.columnName} else 0 end),")
                .append("sum(case when $columnName < 0 then abs($columnName) else 0 end),")
                .append("sum(case when $columnName < 0 then abs($columnName * ${OrderItemDao.Properties.Num_per_pack.columnName}) else 0 end),")
                .append("sum(case when $columnName > 0 then ")
                .append("round(${OrderItemDao.Properties.Num_per_pack.columnName}*$columnName*")
                .append("round(${OrderItemDao.Properties.Price.columnName}*${OrderItemDao.Properties.Sale.columnName},")
                .append(PrecisionHelper.getCommonPrecision(16))
                .append(")+0.0000001,")
                .append(PrecisionHelper.getCommonPrecision(17))
                .append(")")
                .append("else 0 end),")
                .append("sum(case when $columnName < 0 then ")
                .append("round(${OrderItemDao.Properties.Num_per_pack.columnName}*$columnName*")
                .append("round(${OrderItemDao.Properties.Price.columnName}*${OrderItemDao.Properties.Sale.columnName},")
                .append(PrecisionHelper.getCommonPrecision(16))
                .append(")+0.0000001,")
                .append(PrecisionHelper.getCommonPrecision(17))
                .append(")")
                .append("else 0 end)")
                .append("from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and $orderItemCondition")
        try {
            val cursor = session.database.rawQuery(sb.toString(), null)
            while (cursor.moveToNext()) {
                // The aggregate returns a single row. Each value is scaled to 3 decimals before
                // conversion.
                cartNum = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(0), 3))
                var positiveTotal = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(2), 3))
                var negativeTotal = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(4), 3))
                // 尺码配比时按整包换算正负数量
                if (AppTypeUtils.isForeign() && EnableCenter.isPluginEnable(223)) {
                    val doubleBigDecimalTuple2 = calculationCartSizeRatioCount()
                    positiveTotal = doubleBigDecimalTuple2._1
                    negativeTotal = doubleBigDecimalTuple2._2.abs()
                }
                Shopcart.getInstance().updateNum(
                        positiveTotal,
                        BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(3), 3)),
                        negativeTotal,
                        BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(5), 3)),
                        BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(1), 3))
                )
                Shopcart.getInstance().updatePrice(
                        BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(6), 3)),
                        BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(7), 3))
                )
            }
            cursor.close()
        } catch (e: Exception) {
            // If the query fails, all five counts are set to cartNum, which is zero unless a row
            // was already read; prices are left unchanged.
            Shopcart.getInstance().updateNum(cartNum, cartNum, cartNum, cartNum, cartNum)
        }
        // Items are reset after the totals are pushed to Shopcart, on both the success and failure
        // paths.
        order.resetItems()
        return cartNum
    }


    //计算正负数量
    fun calculationCartSizeRatioCount(): Tuple2<BigDecimal, BigDecimal> {
        var cartPositiveNum = BigDecimal.ZERO
        var cartNegativeNum = BigDecimal.ZERO
        val order = Shopcart.getInstance().current()
        val columnName = if (order.isInventoryOrder()) {
            OrderItemDao.Properties.StockNumber.columnName
        } else {
            OrderItemDao.Properties.Num.columnName
        }
        val orderItemCondition = if (order.isInventoryOrder()) "(" + OrderItemDao.Properties.ConfirmStock.columnName + " = 1 OR " + OrderItemDao.Properties.StockNumber.columnName + " != " + OrderItemDao.Properties.Stock.columnName + ")" else OrderItemDao.Properties.Num.columnName + " != 0"
        val sql = StringBuffer().apply {
            append("select ")
            // Each product, color and attribute group is counted in packs only when the product
            // has Size_ratio_switch = 1 and the group total divides evenly by Num_per_pack;
            // otherwise it stays in pieces. With a pack of 6, +12 gives 2 and +10 gives 10; -12
            // gives -2, so the negative total stays negative.
            append("sum(case when temp.positive % p.${ProductDao.Properties.Num_per_pack.columnName} = 0 and p.${ProductDao.Properties.Size_ratio_switch.columnName} = 1 then temp.positive / p.${ProductDao.Properties.Num_per_pack.columnName} else temp.positive end) positive_total, ")
            append("sum(case when temp.negative % p.${ProductDao.Properties.Num_per_pack.columnName} = 0 and p.${ProductDao.Properties.Size_ratio_switch.columnName} = 1 then temp.negative / p.${ProductDao.Properties.Num_per_pack.columnName} else temp.negative end) negative_total ")
            append("from ( ")
            append("select oi.${OrderItemDao.Properties.Product_id.columnName},oi.${OrderItemDao.Properties.Color_id.columnName},oi.${OrderItemDao.Properties.Attribute_id.columnName},SUM(CASE WHEN $columnName > 0 THEN $columnName ELSE 0 END) AS positive ")
            append(",SUM(CASE WHEN $columnName < 0 THEN $columnName ELSE 0 END) AS negative ")
            append("from ORDER_ITEM as oi ")
            append("JOIN PRODUCT AS p ON p.${ProductDao.Properties.Id.columnName} = ${OrderItemDao.Properties.Product_id.columnName} ")
            append("where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and $orderItemCondition ")
            append("GROUP BY ${OrderItemDao.Properties.Product_id.columnName},${OrderItemDao.Properties.Color_id.columnName},${OrderItemDao.Properties.Attribute_id.columnName}")
            append(") temp ")
            // The inner join leaves out order items whose product row is not in PRODUCT.
            append("JOIN PRODUCT AS p ON p.${ProductDao.Properties.Id.columnName} = temp.${OrderItemDao.Properties.Product_id.columnName} ")
        }
        try {
            L.i("正负数量查询sql: $sql")
            val cursor = session.database.rawQuery(sql.toString(), null)
            while (cursor.moveToNext()) {
                cartPositiveNum = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(0), 3))
                cartNegativeNum = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(1), 3))
            }
            cursor.close()

        } catch (e: Exception) {
            L.e("正负数量查询sql exception: ${e.message}")
        }
        // On a query failure the error is logged and the zeros set above are returned.
        return Tuple2(cartPositiveNum, cartNegativeNum)
    }

}
