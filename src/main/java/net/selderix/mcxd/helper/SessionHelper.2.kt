package net.selderix.mcxd.helper

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.AttributesDao
import net.selderix.mcxd.dao.BarcodeDao
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.CustomerDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.InventoryHistoryDao
import net.selderix.mcxd.dao.OrderDao
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.ui.module.product.choose.ProductListHelper
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.MigrationHelper
import net.selderix.mcxd.util.OrderUtils
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

object SessionHelper {
    private lateinit var session: DaoSession

    fun getProductFirstSkuPrice(id: Long?, isDetail: Boolean, hasColor: Boolean, hasSize: Boolean): Double {
        if (isDetail) {//detail page
            // A product without colour passes "-1" as the colour filter and one with colour passes
            // null; size follows the same rule.
            return OrderUtils.getProductFirstSkuPriceFromShopcart(id!!, if (hasColor) null else "-1", if (hasSize) null else "-1")
        } else if (hasColor || hasSize) {//yearSeason 名字叫做含有颜色和尺寸图片的 因为在筛选后查询的话刚进页面没有选中颜色和尺寸 所以查颜色或者尺寸下面的图
            // The cart price comes first, and 0.0 means not found, so a cart price of exactly 0.0
            // also falls through to the lowest SKU price.
            val productInShopcart = getProductFirstSkuPriceFromDb(id!!)

            //购物车中没有，则查询最小的价格
            return if (productInShopcart != 0.0) {
                productInShopcart
            } else {
                // Sorting by out_price ascending and taking the first row gives the product's
                // lowest SKU price.
                session.skuDao
                        .queryBuilder()
                        .where(SkuDao.Properties.Goods_id.eq(id))
                        .orderAsc(SkuDao.Properties.Out_price)
                        .list().get(0)?.out_price!!
            }
        } else {//swipe card头部显示的图片小图
            // Callers get -1.0 when the view is not a detail page and the product has neither
            // colour nor size.
            return -1.0
        }
    }

    //when detail page choose buy price/wholesale price,need view price text
    fun getProductFirstSkuPriceByPriceKey(product: Product, priceKey: String): Double {
        // Any key other than buy, tag or wholesale price uses the cart price, which is 0.0 when
        // the product is not in the current order.
        return when (priceKey) {
            Config.BUY_PRICE -> product.buy_price
            Config.TAG_PRICE -> product.price
            Config.WHOLESALE_PRICE -> product.wholesale_price
            else -> getProductFirstSkuPriceFromDb(product.id)//out price
        }
    }

    /**
     * 查询当前购物车中该商品第一个需加入购物车的sku的价格
     */
    private fun getProductFirstSkuPriceFromDb(productId: Long): Double {
        // Only colour groups of the current cart order for this product are considered.
        val colorGroupItemList = session.colorGroupItemDao
                .queryBuilder()
                .where(ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        ColorGroupItemDao.Properties.Product_id.eq(productId))
                .list()

        if (colorGroupItemList.isNullOrEmpty()) {
            return 0.0
        }

        // Colour groups are checked in list order; the first one OrderUtils.shouldAddToCart
        // accepts gives the price of its first order item, and 0.0 is returned when none
        // qualifies.
        for (item in colorGroupItemList) {
            if (OrderUtils.shouldAddToCart(item)) {
                return item.orderItemList[0].price
            }
        }
        return 0.0
    }

    /**
     * page is the page size and offset is the page index; page=20 and offset=2 skip 40 rows and
     * return rows 41 to 60.
     */
    fun getProductsWithColorSize(searchKey: String = "", categoryId: Long, page: Int, offset: Int, isPlanCate: Boolean, colorIds: List<String>, sizeIds: List<String>, sortType: Int): Observable<List<Product?>?> {
        return Observable.create(
                { emitter: ObservableEmitter<List<Product?>?> ->
                    val queryBuilder = session.productDao.queryBuilder()
                    if (searchKey.isNotEmpty()) {
                            queryBuilder.where(ProductDao.Properties.Item_ref.like("%$searchKey%")
                                    , ProductDao.Properties.Dtime.eq(0)
                                    , ProductDao.Properties.Disable.eq(0))
                    }

                    //查询color
                    if (colorIds.isNotEmpty()) {
                        queryBuilder.join(Sku::class.java, SkuDao.Properties.Goods_id).where(SkuDao.Properties.Color_id.`in`(colorIds))
                    }
                    //查询size
                    if (sizeIds.isNotEmpty()) {
                        queryBuilder.join(Sku::class.java, SkuDao.Properties.Goods_id).where(SkuDao.Properties.Size_id.`in`(sizeIds))
                    }
                    queryBuilder
                            .where(ProductDao.Properties.Dtime.eq(0), ProductDao.Properties.Disable.eq(0))//查询有效的商品
                    // -9999 means no category filter.
                    if (-9999L != categoryId) {
                        queryBuilder.where(ProductDao.Properties.Cat_id.eq(categoryId))
                    }
                    //如果是计划单，不显示支出类别（支出类别是-11）
                    if (isPlanCate) {
                        // Plan orders never list the expense category -11.
                        queryBuilder.where(ProductDao.Properties.Cat_id.notEq(-11))
                    }
                    // The SKU joins can return one product row per matching SKU, so distinct keeps
                    // each product once; paging runs on newest Id first.
                    queryBuilder
                            .distinct()
                            .orderDesc(ProductDao.Properties.Id)
                            .limit(page)
                            .offset(offset * page)
                    val productList = queryBuilder.list()

                    // sortType reorders only the rows of this page; order across pages still
                    // follows Id descending.
                    val result = ProductListHelper().getSortedList(productList, colorIds, sizeIds, sortType)
                    emitter.onNext(result)
                    emitter.onComplete()
                })
    }

    private fun getSkuLisListByProductColorId(productId: Long,colorId:Long): List<Sku>{
        return session.skuDao
                .queryBuilder()
                .where(SkuDao.Properties.Color_id.eq(colorId))
                .where(SkuDao.Properties.Goods_id.eq(productId))
                .list()
    }

    /**
     * Emits (SKU count of valid products matching the order's inventory filters, count of those
     * SKUs whose stock in the order's warehouse is zero).
     */
    fun getSkuProductCount(isPlanCate: Boolean): Observable<Tuple2<Long, Long>> {
        return Observable.create { emitter: ObservableEmitter<Tuple2<Long, Long>> ->

            val count = 0L
            val directly = 0L
            // A plan order joins the category, brand, year and season filters with AND, so a
            // product must match all of them; otherwise OR is used, so matching any one is enough.
            val planWhere = if (isPlanCate) " and " else " or "
            val whereArgArrayList = ArrayList<String>()
            val orderId = Shopcart.getInstance().current().id
            val categoryIdList = Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.category")
            // With categories and brands both non-empty and isPlanCate false, the clause reads
            // "<cat column> in (...) or <brand column> in (...)"; an empty list adds nothing.
            var planWhereClause = if (categoryIdList.size > 0) {
                ProductDao.Properties.Cat_id.columnName +
                        " in (" +
                        BusinessDataUtil.appendArray(categoryIdList) +
                        ")"
            } else {
                ""
            }
            val brandList = Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.brand")
            if (brandList.size > 0) {
                // The separator is added only after an earlier filter, so the clause never starts
                // with AND or OR.
                if (planWhereClause.isNotEmpty()) {
                    planWhereClause += planWhere
                }
                planWhereClause += ProductDao.Properties.Brand_id.columnName +
                        " in (" +
                        BusinessDataUtil.appendArray(brandList) +
                        ")"
            }
            val yearsList = Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.year")
            if (yearsList.size > 0) {
                if (planWhereClause.isNotEmpty()) {
                    planWhereClause += planWhere
                }
                planWhereClause += ProductDao.Properties.Year_id.columnName +
                        " in (" +
                        BusinessDataUtil.appendArray(yearsList) +
                        ")"
            }
            val seasonList = Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.season")
            if (seasonList.size > 0) {
                if (planWhereClause.isNotEmpty()) {
                    planWhereClause += planWhere
                }
                planWhereClause += ProductDao.Properties.Season_id.columnName +
                        " in (" +
                        BusinessDataUtil.appendArray(seasonList) +
                        ")"
            }

             // With no inventory filters at all, no SQL runs and both counts are 0.
             val pairTmp=   if(TextUtils.isEmpty(planWhereClause)){
                 Pair(count,directly)
             }else{
                   // The filter clause is wrapped in parentheses so that OR-joined filters do not
                   // bind to the Dtime and Disable conditions that follow.
                   val idRef=  "select " +
                           ProductDao.Properties.Id.columnName+
                           " from PRODUCT"+
                            " where " +
                            "("+planWhereClause+")" +
                           " and "+
                           ProductDao.Properties.Dtime.columnName +
                           " = "+0+
                            " and "+
                           ProductDao.Properties.Disable.columnName +
                           " = "+0
                 val countSQL =  "select " +
                         "count(*) " +
                         "from SKU" +
                         " where " +
                         SkuDao.Properties.Goods_id.columnName +
                         " in (" +
                         idRef +
                         ")"
                 // Uses the current order's warehouse, or the configured default when the order
                 // has none.
                 val warehouseIdLong = Shopcart.getInstance().current().warehouse_id?:DataManager.getInstance().config.warehouseId
                   val goodStockZero: String
                       // With partShipping on, the store-stock column decides zero stock;
                       // otherwise the num column does.
                       if (DataManager.getInstance().partShipping) {
                           goodStockZero ="b."+SkuStockDao.Properties.One_store_stock.columnName +" = 0"
                       } else {
                           goodStockZero ="b."+SkuStockDao.Properties.One_num.columnName+" = 0"
                       }
                 val shopcartCountSQL =  "select " +
                               "count(*) " +
                               "from SKU" +
                               " as a join SKU_STOCK"+
                               " as b where a." +
                               SkuDao.Properties.Id.columnName +
                               " = b."+
                               SkuStockDao.Properties.Sku_id.columnName+
                                " and b."+SkuStockDao.Properties.Warehouse_id.columnName+
                                 " = "+
                               warehouseIdLong +
                                " and a."+
                               SkuDao.Properties.Goods_id.columnName +
                               " in (" +
                               idRef +
                               ") and "+
                               goodStockZero
                 // If the first query fails, both counts become 0; if only the second fails, the
                 // SKU count is still kept.
                 try{
                     val cursor = session.database.rawQuery(countSQL, null)
                     var countNum = 0L
                     if (cursor.moveToFirst()) {
                         countNum = cursor.getLong(0)
                     }
                     var directlyNum=0L
                     try {
                         // The first cursor is closed before the second query opens.
                         cursor.close()
                         val shopcartCursor = session.database.rawQuery(shopcartCountSQL, null)
                         if (shopcartCursor.moveToFirst()) {
                             directlyNum = shopcartCursor.getLong(0)
                         }
                              shopcartCursor.close()
                     }catch (e:Exception){
                         // the sku count found so far is still reported
                     }
                     Pair(countNum,directlyNum)
                 }catch (e:Exception){
                     Pair(0L,0L)
                 }
            }
            emitter.onNext(Tuple2(pairTmp.first, pairTmp.second))
            emitter.onComplete()
        }
    }

    fun getSkuByProductId(products: List<Product>?): Observable<Map<Long, Tuple2<Long, Long>>> {
        return Observable.create { emitter: ObservableEmitter<Map<Long, Tuple2<Long, Long>>> ->
            val map: MutableMap<Long, Tuple2<Long, Long>> = HashMap()
            var sum = 0L
            var inventory = 0L
            // A null product list yields (0, 0).
            products?.let {
                val warehouseId: Long? = Shopcart.getInstance().current().warehouse_id
                for (item in products) {
                    // When sku_id is set, its ";"-separated entries are counted after dropping
                    // trailing empty ones ("11;12;13;" gives 3); otherwise the product's SKU rows
                    // are counted.
                    sum += if (TextUtils.isEmpty(item.sku_id)) session.skuDao.queryBuilder().where(SkuDao.Properties.Goods_id.eq(item.id)).count() else item.sku_id.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size.toLong()
                    inventory += getInventorySkuCount(item.id, warehouseId)
                }
            }
            // All products are summed into a single entry under key 0L.
            map[0L] = Tuple2(sum, inventory)
            emitter.onNext(map)
            emitter.onComplete()
        }
    }

    //货号查询是否唯一
    private fun isUniqueBarcode(barcode: String): Boolean {
        //货号超过20个字符，视为条形码
        return barcode.length > 20
    }

    internal fun migrate(db: Database) {
        MigrationHelper.migrate(db, AttributesDao::class.java, ColorGroupItemDao::class.java, CustomerDao::class.java,
                InventoryHistoryDao::class.java, OrderDao::class.java, OrderItemDao::class.java, ProductDao::class.java, SkuDao::class.java,
                SkuStockDao::class.java, BarcodeDao::class.java)
    }

    /**
     * 如果是仅显示支出，则添加限制条件cat_id = -11
     *
     * @param keyword     查询
     * @param sortMode    2-正向排序；3-相关性；其他-逆向排序
     * @param onlyExpense 默认（创单）不显示支出类别(传false)，但是搜索所有类别要显示
     * @param maxCount    最多展示的个数
     * @param itemResult  传空
     * @param searchMode  排序的字段
     */
    private fun queryItemRef(keyword: String, sortMode: Int, onlyExpense: Boolean, maxCount: Int, itemResult: MutableList<Product>, searchMode: Property, initials: Boolean, disable: Boolean): List<Product> {
        // disable=true keeps rows with Disable 0, false keeps only rows with Disable non-zero;
        // onlyExpense limits results to category -11.
        val queryBuilder: QueryBuilder<Product> = if (onlyExpense) {
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Cat_id.eq(-11)
                            , ProductDao.Properties.Dtime.eq(0)
                            , if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0))
                    .whereOr(
                            ProductDao.Properties.Item_ref_search_code.like("%$keyword%"),
                            ProductDao.Properties.Item_ref.like("%$keyword%")
                    )
        } else {
            val itemRef = ProductDao.Properties.Item_ref
            val equalsCondition: WhereCondition = itemRef.eq("$keyword")
            val startsWithCondition: WhereCondition = itemRef.like("$keyword%")
            val containsCondition: WhereCondition = itemRef.like("%$keyword%")
            val endsWithCondition: WhereCondition = itemRef.like("%$keyword")
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Dtime.eq(0)
                            , if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0))
                    .whereOr(
                            itemRef.like("%$keyword%"),
                            ProductDao.Properties.Item_ref_search_code.like("%$keyword%")
                    )
        }
        // Mode 2 sorts ascending on searchMode, 3 ranks by relevance, and any other value sorts
        // descending.
        when (sortMode) {
            2 -> queryBuilder.orderAsc(searchMode)
            3 -> {
                val itemRefColumnName = ProductDao.Properties.Item_ref.columnName
                // single quotes are doubled so the keyword stays inside the SQL literal
                val escapedKeyword = keyword.replace("'", "''")
                // Relevance rank is exact match 1, prefix 2, contains 3, suffix 4, else 5; ties go
                // to the shorter value, then case-insensitive text, then numeric value.
                queryBuilder.orderRaw("CASE WHEN " +
                        itemRefColumnName + " = '" + escapedKeyword + "' THEN 1" +
                        " WHEN " + itemRefColumnName + " LIKE '" + escapedKeyword + "%' THEN 2" +
                        " WHEN " + itemRefColumnName + " LIKE '%" + escapedKeyword + "%' THEN 3" +
                        " WHEN " + itemRefColumnName + " LIKE '%" + escapedKeyword + "' THEN 4" +
                        " ELSE 5 END," +
                        "LENGTH(" + itemRefColumnName + ") ASC," +
                        itemRefColumnName + " COLLATE NOCASE, CAST(" + itemRefColumnName + " AS INTEGER) ASC")
            }
            else -> {
                queryBuilder.orderDesc(searchMode)
            }
        }
        // maxCount caps this query only; rows are appended to the caller's itemResult, and
        // products it already contains are skipped.
        val list: List<Product> = queryBuilder.limit(maxCount).list()
        for (product in list) {
            if (!itemResult.contains(product)) {
                product.setFakeName(product.name.toString())
                itemResult.add(product)
            }
        }
        return itemResult
    }

    /**
     * 如果是仅显示支出，则添加限制条件cat_id = -11
     */
    //默认（创单）不显示支出类别(传false)，但是搜索所有类别要显示
    private fun queryName(keyword: String, sortMode: Int, onlyExpense: Boolean, maxCount: Int, itemResult: MutableList<Product>, searchMode: Property, initials: Boolean, disable: Boolean): List<Product> {
        val queryBuilder: QueryBuilder<Product>
        // Each keyword character becomes a wildcard step, so "abc" gives "%a%b%c%" and matches the
        // characters in order with gaps; an empty keyword gives "%".
        val names = keyword.toCharArray()
        var nameLike = "%"
        for (i in names.indices) {
            nameLike += names[i].toString() + "%"
        }
        queryBuilder = if (onlyExpense) {
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Cat_id.eq(-11),
                            ProductDao.Properties.Dtime.eq(0)
                            , if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0))
                    .whereOr(
                            ProductDao.Properties.Name_search_code.like("%$keyword%"),
                            ProductDao.Properties.Name.like(nameLike)
                    )
        } else {
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Dtime.eq(0)
                            , if (disable) ProductDao.Properties.Disable.eq(0) else ProductDao.Properties.Disable.notEq(0))
                    .whereOr(
                            ProductDao.Properties.Name_search_code.like("%$keyword%"),
                            ProductDao.Properties.Name.like(nameLike)
                    )
        }
        when (sortMode) {
            2 -> queryBuilder.orderAsc(searchMode)
            3 -> {
                val itemRefColumnName = ProductDao.Properties.Name.columnName
                // single quotes are doubled so the keyword stays inside the SQL literal
                val escapedKeyword = keyword.replace("'", "''")
                // Same relevance ranking as queryItemRef, applied to the name column.
                queryBuilder.orderRaw("CASE WHEN " +
                        itemRefColumnName + " = '" + escapedKeyword + "' THEN 1" +
                        " WHEN " + itemRefColumnName + " LIKE '" + escapedKeyword + "%' THEN 2" +
                        " WHEN " + itemRefColumnName + " LIKE '%" + escapedKeyword + "%' THEN 3" +
                        " WHEN " + itemRefColumnName + " LIKE '%" + escapedKeyword + "' THEN 4" +
                        " ELSE 5 END," +
                        "LENGTH(" + itemRefColumnName + ") ASC," +
                        itemRefColumnName + " COLLATE NOCASE, CAST(" + itemRefColumnName + " AS INTEGER) ASC")
            }
            else -> {
                queryBuilder.orderDesc(searchMode)
            }
        }
        val list = queryBuilder.limit(maxCount).list()
        for (product in list!!) {
            if (!itemResult.contains(product)) {
                product.setFakeName(product.name.toString())
                // Marks products found through the character-split name match.
                product.setSplitMatch(true)
                itemResult.add(product)
            }
        }
        return itemResult
    }

    var isOpened: Boolean = false
        private set
}
