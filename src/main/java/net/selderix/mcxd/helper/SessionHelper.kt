/*
 * Wraps the greenDAO DaoSession over the local SQLite store: products, SKUs, barcodes, SKU stock,
 * and the cart tables of orders, colour groups, order items, attributes, customers and inventory
 * history. init must run first, because it sets session, which almost every member reads;
 * SwitchDatabase and switchPortDB later swap that session. Cart queries key on
 * Shopcart.getInstance().current() and count a row when Num != 0, or for inventory orders when
 * ConfirmStock = 1 or StockNumber differs from Stock. Scan and paged lookups run inside
 * Observable.create or map, so they query only on subscription. Totals are summed by SQLite in raw
 * SQL. Deletions pass through onSkuRemove and onProductRemove first, which in edit mode prune the
 * caller's list so cart rows survive.
 */
package net.selderix.mcxd.helper

import android.database.sqlite.SQLiteDatabase
import com.solriro.zennelia.common.tuple.Tuple3
import com.solriro.zennelia.common.utils.L
import io.reactivex.ObservableEmitter
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.en.BarcodeType
import net.selderix.mcxd.dao.Barcode
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.ColorGroupItemDao
import net.selderix.mcxd.dao.DaoSession
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.OrderItemDao
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.dao.SkuDao
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.util.gson.GsonUtils
import org.greenrobot.greendao.async.AsyncSession
import android.text.TextUtils
import io.reactivex.Observable
import net.selderix.mcxd.dao.AttributesDao
import net.selderix.mcxd.dao.BarcodeDao
import net.selderix.mcxd.dao.CustomerDao
import net.selderix.mcxd.dao.InventoryHistoryDao
import net.selderix.mcxd.dao.OrderDao
import net.selderix.mcxd.dao.SkuStockDao
import net.selderix.mcxd.ui.module.product.choose.ProductListHelper
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.MigrationHelper
import net.selderix.mcxd.util.OrderUtils
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import android.content.Context
import android.database.Cursor
import com.solriro.zennelia.common.utils.BigDecimalUtils
import java.math.BigDecimal
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.dao.DaoMaster
import net.selderix.mcxd.dao.InventoryHistory
import net.selderix.mcxd.util.Util
import org.greenrobot.greendao.identityscope.IdentityScopeType
import android.annotation.SuppressLint
import net.selderix.mcxd.R
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.sp.MMKVHelper
import androidx.collection.ArrayMap
import net.selderix.mcxd.App
import net.selderix.mcxd.dao.Attributes
import org.jetbrains.anko.runOnUiThread
import androidx.annotation.StringRes
import com.solriro.zennelia.common.utils.FileUtils
import java.io.File
import net.selderix.mcxd.api.ConstantKeyManager
import net.selderix.mcxd.bean.CartData
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.sp.LocalSettingHelper
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference
import net.selderix.mcxd.bean.PromotionSkuChange
import net.selderix.mcxd.dao.SkuStock
import com.google.gson.JsonParser
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.bean.ProductDetail
import net.selderix.mcxd.bean.UpdateStockItem
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.bean.response.SaleActivity
import net.selderix.mcxd.bean.ProductCategory

/**
 * Holds process-wide state: session, db and rootDbPath are lateinit and assigned by init, and
 * session is reassigned by SwitchDatabase, so any call that reaches them before init throws
 * UninitializedPropertyAccessException.
 */
object SessionHelper {

    const val DB_NAME = "zennelia"

    const val DB_NAME_TEMP = "zennelia_temp"

    /**
     * Sentinel compared in getAttributeOrderItem: an attribute whose id equals -1 is treated as no
     * attribute and produces null.
     */
    const val INVALID_ID = -1L

    private lateinit var asyncSession: AsyncSession

    /**
     * Assigned only by init from InitOpenHelper; SwitchDatabase replaces session but leaves this
     * field on the database that init opened.
     */
    lateinit var db: SQLiteDatabase
        private set

    /**
     * File path of the database opened through OldDbOpenHelper; init assigns it before reading
     * dbName, whose getter copies and deletes this file when the current staff check passes.
     */
    internal lateinit var rootDbPath: String

    /**
     * Every query in this object goes through this session, which is created with
     * IdentityScopeType.None, so greenDAO keeps no identity cache and each load or query builds
     * fresh entity objects; edits to one instance do not show up in another instance of the same
     * row.
     */
    internal lateinit var session: DaoSession

    /**
     * Cap on each search result list; the search helpers pass MAX_COUNT minus the list's current
     * size as the query limit, so with 120 results already collected the next query fetches at
     * most 180 rows.
     */
    private const val MAX_COUNT = 300

    /**
     * Appends the WHERE clause and orders rows by the earliest COLOR_GROUP_ITEM time of each row's
     * product. The subquery has no order filter, so groups of that product in other orders also
     * count toward the minimum; sortStatus is asc or desc.
     */
    private fun addTimeSort(buffer: StringBuffer, whereSql: String, sortStatus: String) {
        buffer.append("where $whereSql order by ")
        buffer.append(
            "(select min(${ColorGroupItemDao.Properties.Time.columnName}) from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.Product_id.columnName} = a.${OrderItemDao.Properties.Product_id.columnName}) "
                    + sortStatus
        )
    }

    /**
     * Joins PRODUCT as b so rows can be ordered by the product's Item_ref_search_code; whereSql is
     * ANDed after the join condition, and sortStatus is appended verbatim as the direction.
     */
    private fun addAZSort(buffer: StringBuffer, whereSql: String, sortStatus: String) {
        buffer.append("join PRODUCT as b where a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and ")
        buffer.append(
            "$whereSql order by b.${ProductDao.Properties.Item_ref_search_code.columnName} $sortStatus"
        )
    }

    /**
     * Emits one page of enabled products whose Dtime is 0, newest id first, then completes. The
     * offset is pageSize * pageIndex, so pageSize 20 with pageIndex 2 returns rows 40 through 59.
     */
    private fun allProductsEmitter(
        pageSize: Int,
        pageIndex: Int,
        emitter: ObservableEmitter<List<Product>>
    ) {
        emitter.onNext(
            session.productDao.queryBuilder()
                .where(
                    ProductDao.Properties.Dtime.eq(0),
                    ProductDao.Properties.Disable.eq(0)
                ).orderDesc(ProductDao.Properties.Id)
                .limit(pageSize)
                .offset(pageSize * pageIndex)
                .list()
        )
        emitter.onComplete()
    }

    /**
     * Same paging and filters as allProductsEmitter, plus Cat_id != ProductCategory.EXPENSE, so
     * expense products never appear in the page.
     */
    private fun allProductsExceptExpenseEmitter(
        pageSize: Int,
        pageIndex: Int,
        emitter: ObservableEmitter<List<Product>>
    ) {
        emitter.onNext(
            session.productDao.queryBuilder()
                .where(
                    ProductDao.Properties.Cat_id.notEq(ProductCategory.EXPENSE),
                    ProductDao.Properties.Dtime.eq(0),
                    ProductDao.Properties.Disable.eq(0)
                ).orderDesc(ProductDao.Properties.Id)
                .limit(pageSize)
                .offset(pageSize * pageIndex)
                .list()
        )
        emitter.onComplete()
    }


    /**
     * Resolves only ITEM_CODE barcodes, by loading the product whose primary key is the barcode's
     * goods_id; any other type, or a missing product, is sent to onError. A non-numeric goods_id
     * makes toLong throw, and Observable.create delivers that throw as onError too.
     */
    private fun getProductByItemCodeEmitter(
        barcode: Barcode,
        emitter: ObservableEmitter<Product>
    ) {
        val product: Product? = if (barcode.barcodeType == BarcodeType.ITEM_CODE) {
            getProduct(barcode.goods_id.toLong())
        } else
            null
        if (product == null) {
            emitter.onError(Exception("找不到商品"))
        } else {
            emitter.onNext(product)
        }
        emitter.onComplete()
    }

    /**
     * Looks up the SKU by exact Rfid_sn and then its product by goods_id; either may be null, and
     * a Tuple2 is emitted regardless. unique() throws when two SKUs share the RFID, and that
     * exception reaches the subscriber as onError.
     */
    private fun getProductByRFIDSnEmitter(
        rfidSn: String,
        emitter: ObservableEmitter<Tuple2<Product?, Sku?>>
    ) {
        val sku = session.skuDao.queryBuilder()
            .where(SkuDao.Properties.Rfid_sn.eq(rfidSn)).unique()
        val product: Product? =
            sku?.let {
                session.productDao.queryBuilder()
                    .where(ProductDao.Properties.Id.eq(it.goods_id)).unique()
            }
        emitter.onNext(net.selderix.mcxd.bean.Tuple2(product, sku))
        emitter.onComplete()
    }

    /**
     * Resolves a scanned code to products, SKUs and barcode rows in stages: an exact live barcode
     * match; then, with plugin 249 on and a code longer than 20 characters, its first 15
     * characters limited to unique-type barcodes; then an exact SKU goods_sn match; then goods_sn
     * retried after cutting trailing characters per scanBarcodeIgnoreList. A hit found only in SKU
     * is wrapped in a synthetic SKU_CODE barcode. Each barcode is then expanded to SKUs by its
     * type and to products, and any failure in the outer try emits three empty lists.
     */
    private fun getProductBySNEmitter(
        sn: String,
        allowExpense: Boolean,
        emitter: ObservableEmitter<Tuple3<List<Product>, List<Sku>, List<Barcode>>>
    ) {
        try {
            // 输入验证
            if (sn.isBlank()) {
                L.e("无效的序列号: 为空")
                // A blank code skips every lookup and emits three empty lists, so the subscriber
                // still receives a value before completion.
                emitter.onNext(Tuple3(mutableListOf(), mutableListOf(), mutableListOf()))
                emitter.onComplete()
                return
            }
            
            // 查询使用绑定参数，序列号原样使用
            val sanitizedSn = sn
            
            var barcodeList = getBarcodeListBySn(sanitizedSn)
            // Counts of trailing characters to try removing from the code; a null or empty list
            // disables the trimmed goods_sn retries further down.
            val skuNoBarcode = DataManager.getInstance().config.appConfig.scanBarcodeIgnoreList
            if (barcodeList.isEmpty()) {
                //唯一码长度不少于15位时尝试截取前15位匹配
                if (DataCenterManager.pluginArray.isPluginEnable(249)) {
                    // isUniqueBarcode only tests length > 20, so every code that passes it is long
                    // enough for the 15-character prefix below.
                    if (isUniqueBarcode(sanitizedSn)) {
                        if (sanitizedSn.length >= 15) {
                            val sn15 = sanitizedSn.substring(0, 15)
                            L.i("截取前15位重新匹配: $sn15")
                            val barcodeList15 = getBarcodeListBySn(sn15)
                            L.i("截取前15位重新匹配结果是否有: ${barcodeList15.isNotEmpty()}")
                            if (barcodeList15.isNotEmpty()) {
                                // Only unique-type rows from the prefix match are kept; when none
                                // are unique-type, the list stays empty and the goods_sn fallback
                                // below still runs.
                                barcodeList =
                                    barcodeList15.filter { it.isUniqueType }
                            }
                        } else {
                            L.w("唯一码长度不足15位，无法执行截取匹配: $sanitizedSn")
                        }
                    }
                }
                
                if (barcodeList.isEmpty()) {
                    //实在不行 sn字段查找
                    val sku = getSkuBySn(sanitizedSn)
                    if (sku == null) {
                        //按忽略位数截取后再次尝试匹配
                        if (!skuNoBarcode.isNullOrEmpty()) {
                            for (len in skuNoBarcode) {
                                // A count at least as long as the code would leave nothing to
                                // match, so it is skipped. Example: code ABC12345 (8 characters)
                                // with counts [9, 2]: 9 is skipped, then 2 tries ABC123.
                                if (len >= sanitizedSn.length) {
                                    val length = sanitizedSn.length
                                    L.w("忽略规则参数($len)超出序列号长度($length)，跳过")
                                    continue
                                }
                                val serialNumber =
                                    sanitizedSn.substring(0, sanitizedSn.length - len)
                                L.i("sku表中查找sn 忽略后${len}位重新匹配: $serialNumber")
                                val skuIn = getSkuBySn(serialNumber)
                                skuIn?.let {
                                    L.i("sku表中查找sn忽略后${len}位重新匹配找到了")
                                    // The synthetic barcode's id is goods_id plus the SKU id, for
                                    // example goods 10 and SKU 25 give 35; the object is only
                                    // placed in the returned list and is not written to the
                                    // barcode table here.
                                    val skuId = it.goods_id.plus(it.id)
                                    barcodeList = mutableListOf(
                                        Barcode(
                                            skuId,
                                            BarcodeType.SKU_CODE.value,
                                            it.goods_id.toString(),
                                            it.id.toString(),
                                            "",
                                            it.goods_sn,
                                            "0"
                                        )
                                    )
                                }
                                // Stops at the first count that finds a SKU, so the order of
                                // scanBarcodeIgnoreList decides which trimmed code wins.
                                if (skuIn != null) {
                                    break
                                }
                            }
                        }
                    } else {
                        L.i("sku表中查找sn 没有忽略直接找到")
                        // Direct goods_sn hit: the SKU is wrapped like the trimmed case, with id
                        // goods_id + SKU id, type SKU_CODE and its goods_sn as the code.
                        var skuId =
                            sku.goods_id.plus(sku.id)
                        barcodeList = mutableListOf(
                            Barcode(
                                skuId,
                                BarcodeType.SKU_CODE.value,
                                sku.goods_id.toString(),
                                sku.id.toString(),
                                "",
                                sku.goods_sn,
                                "0"
                            )
                        )
                    }
                }
            }


            val products = mutableListOf<Product>()
            val skus = mutableListOf<Sku>()

            if (barcodeList.isEmpty()) {
                // None of the stages matched the code; the empty lists are emitted at this point.
                L.i("未找到匹配的条码信息: $sanitizedSn")
                emitter.onNext(Tuple3(products, skus, barcodeList))
            } else {
                // Each barcode adds SKUs according to its type: ITEM_CODE all SKUs of the product,
                // ONE_HAND the product's SKUs of that colour, UNIQUE_CODE and SKU_CODE the single
                // SKU. Each branch runs only while its switch in DataManager is on. An exception
                // for one barcode is logged, and the loop moves on to the next.
                barcodeList.forEach {
                    try {
                        when (it.barcodeType) {
                            BarcodeType.ITEM_CODE -> {
                                if (DataManager.getInstance().isItemRefBarcodeEnable) {
                                    getSkuListByProductId(it.goods_id.toLong())?.let { skuList ->
                                        skus.addAll(skuList)
                                    }
                                }
                            }

                            BarcodeType.ONE_HAND -> {
                                if (DataManager.getInstance().isOneHandBarcodeEnable) {
                                    getSkuLisListByProductColorId(
                                        it.goods_id.toLong(),
                                        it.color_id.toLong()
                                    )?.let { skuList ->
                                        skus.addAll(skuList)
                                    }
                                }
                            }

                            BarcodeType.UNIQUE_CODE -> {
                                if (DataManager.getInstance()
                                        .getPluginStatus(249)
                                ) {
                                    getSku(it.sku_id.toLong())?.let { sku2 -> skus.add(sku2) }
                                }
                            }

                            BarcodeType.SKU_CODE -> {
                                if (DataManager.getInstance().isSkuBarcodeEnable) {
                                    getSku(it.sku_id.toLong())?.let { sku2 -> skus.add(sku2) }
                                }
                            }

                            else -> {
                                L.w("未知条码类型: ${it.barcodeType}")
                            }
                        }

                        // skus accumulates across all barcodes, so once any barcode has produced a
                        // SKU, the product lookup runs for this barcode and every later one.
                        if (skus.isNotEmpty()) {
                            try {
                                // 安全转换商品ID
                                val goodsId = it.goods_id.toLongOrNull()
                                if (goodsId != null) {
                                    // With allowExpense false, the product is taken by id whatever
                                    // its category; with true, it must also have Cat_id equal to
                                    // ProductCategory.EXPENSE, or nothing is added for this
                                    // barcode.
                                    val product = if (!allowExpense) {
                                        session.productDao.queryBuilder().where(
                                            ProductDao.Properties.Id.eq(
                                                goodsId
                                            )
                                        ).unique()
                                    } else {
                                        session.productDao.queryBuilder()
                                            .where(ProductDao.Properties.Id.eq(goodsId))
                                            .where(ProductDao.Properties.Cat_id.eq(ProductCategory.EXPENSE)).unique()
                                    }
                                    product?.let { product2 -> products.add(product2) }
                                } else {
                                    L.e("无效的商品ID: ${it.goods_id}")
                                }
                            } catch (e: Exception) {
                                L.e("查询商品信息异常: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        L.e("处理条码异常: ${e.message}")
                    }
                }
            }
            
            L.i("扫描结果: products: ${products.size}项, skus: ${skus.size}项, barcodes: ${barcodeList.size}项")
            // Serializes all three lists to JSON for the debug log on every scan that gets this
            // far.
            L.d(
                "扫描详细结果: products: ${
                    GsonUtils.getInstance().beanToJson(products)
                } \n" +
                        "skus: ${GsonUtils.getInstance().beanToJson(skus)} \n" +
                        "barcodes: ${GsonUtils.getInstance().beanToJson(barcodeList)}"
            )
            emitter.onNext(
                Tuple3(
                    products,
                    skus,
                    barcodeList
                )
            )
            emitter.onComplete()
        } catch (e: Exception) {
            // Any exception outside the per-barcode try, including one from the stage lookups,
            // lands here and emits three empty lists, so subscribers see an empty result rather
            // than onError.
            L.e("getProductBySN处理异常: ${e.message}")
            e.printStackTrace()
            emitter.onNext(
                Tuple3(
                    mutableListOf(),
                    mutableListOf(),
                    mutableListOf()
                )
            )
            emitter.onComplete()
        }
    }

    /**
     * 删除该商品下已不存在于SKU表中的订单项，并重置当前购物车
     */
    private fun checkOrderSku(id: Long?) {
        if (id == null) {
            return
        }
        try {
            val productIdColumn = OrderItemDao.Properties.Product_id.columnName
            val skuIdColumn = OrderItemDao.Properties.SkuId.columnName
            val idColumn = SkuDao.Properties.Id.columnName
            val goodsIdColumn = SkuDao.Properties.Goods_id.columnName
            // Raw WHERE clause for queryRaw selecting this product's order items whose SKU id is
            // no longer among the product's SKUs. It has no order filter, so it covers every
            // order, and any failure is swallowed silently.
            val sql =
                " where $productIdColumn = $id AND $skuIdColumn not in (select $idColumn from SKU where $goodsIdColumn = $id)"
            val list = session.orderItemDao.queryRaw(sql)
            if (!list.isNullOrEmpty()) {
                deleteOrderItems(list)
                // The current order's cached item list is reset so it reloads without the deleted
                // rows.
                Shopcart.getInstance().current().resetItems()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 创建无属性分组
     */
    private fun createNoAttributeGroup(oriGroup: ColorGroupItem?): ColorGroupItem? {
        // Nothing is created for a missing group or for a group with no order items.
        if (oriGroup == null || oriGroup.orderItemList.isNullOrEmpty()) {
            return null
        }
        // The copy has its attribute fields cleared and a null id, so insert assigns a new key.
        // The group must be inserted before the loop, because each copied item takes
        // noAttributeGroup.id as its groupId.
        val noAttributeGroup = ColorGroupItem.createColorGroupItem(oriGroup, false).apply {
            this.attribute_id = null
            this.attributes = null
            this.id = null
        }
        session.colorGroupItemDao.insert(noAttributeGroup)
        val newItems = mutableListOf<OrderItem>()
        oriGroup.orderItemList.run {
            for (index in 0 until size) {
                val item = this[index]
                // Each item is duplicated with a null id, no attribute and num 0, so the new group
                // starts with the same SKU rows but no quantity.
                val orderItem: OrderItem = OrderItem.createOrderItem(item).apply {
                    this.id = null
                    this.attribute_id = null
                    this.attributes = null
                    this.groupId = noAttributeGroup.id
                    this.num = 0.0
                }
                newItems.add(orderItem)
            }
        }
        session.orderItemDao.insertInTx(newItems)
        return noAttributeGroup
    }



    /**
     * 查询当前购物车中该商品第一个需加入购物车的sku的价格
     */
    private fun getProductFirstSkuPriceFromDb(productId: Long): Double {
        // Reads the current order's groups for the product in query order; the first group that
        // OrderUtils.shouldAddToCart accepts supplies the price of its first order item. No
        // groups, or none accepted, give 0.0, which compareProductPrice then compares as the
        // lowest price.
        val colorGroupItemList = session.colorGroupItemDao
                .queryBuilder()
                .where(ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        ColorGroupItemDao.Properties.Product_id.eq(productId))
                .list()

        if (colorGroupItemList.isNullOrEmpty()) {
            return 0.0
        }

        for (item in colorGroupItemList) {
            if (OrderUtils.shouldAddToCart(item)) {
                return item.orderItemList[0].price
            }
        }
        return 0.0
    }

    /**
     * page is the page size and offset the page index: limit(page).offset(offset * page), so page
     * 20 with offset 3 returns rows 60 to 79. The colour and size filters join SKU on Goods_id,
     * and distinct collapses the repeated product rows those joins create. The page is then
     * reordered in memory by ProductListHelper.getSortedList with sortType.
     */
    private fun emitProductsWithColorSize(searchKey: String, colorIds: List<Long>, sizeIds: List<Long>, categoryId: Long, isPlanCate: Boolean, page: Int, offset: Int, sortType: Int, emitter: ObservableEmitter<List<Product>>) {
                    run {
                    val queryBuilder = session.productDao.queryBuilder()
                    if (searchKey.isNotEmpty()) {
                            // The keyword is a substring match on Item_ref only; an empty key adds
                            // no text condition.
                            queryBuilder.where(ProductDao.Properties.Item_ref.like("%$searchKey%")
                                    , ProductDao.Properties.Dtime.eq(0)
                                    , ProductDao.Properties.Disable.eq(0))
                    }

                    //查询color
                    if (colorIds.isNotEmpty()) {
                        // A product is kept when at least one of its SKUs has one of the listed
                        // colours. With both filters given, the two joins are separate, so the
                        // colour and the size may match on different SKUs of the same product.
                        queryBuilder.join(Sku::class.java, SkuDao.Properties.Goods_id).where(SkuDao.Properties.Color_id.`in`(colorIds))
                    }
                    //查询size
                    if (sizeIds.isNotEmpty()) {
                        queryBuilder.join(Sku::class.java, SkuDao.Properties.Goods_id).where(SkuDao.Properties.Size_id.`in`(sizeIds))
                    }
                    queryBuilder
                            .where(ProductDao.Properties.Dtime.eq(0), ProductDao.Properties.Disable.eq(0))//查询有效的商品
                    // A categoryId of -9999L leaves out the category condition.
                    if (-9999L != categoryId) {
                        queryBuilder.where(ProductDao.Properties.Cat_id.eq(categoryId))
                    }
                    //如果是计划单，不显示支出类别（支出类别是-11）
                    if (isPlanCate) {
                        queryBuilder.where(ProductDao.Properties.Cat_id.notEq(ProductCategory.EXPENSE))
                    }
                    queryBuilder
                            .distinct()
                            .orderDesc(ProductDao.Properties.Id)
                            .limit(page)
                            .offset(offset * page)
                    val productList = queryBuilder.list()

                    val result = ProductListHelper().getSortedList(productList, colorIds, sizeIds, sortType)
                    emitter.onNext(result)
                    emitter.onComplete()
                    }
    }

    private fun getSkuLisListByProductColorId(productId: Long,colorId:Long): List<Sku>{
        return session.skuDao
                .queryBuilder()
                .where(SkuDao.Properties.Color_id.eq(colorId))
                .where(SkuDao.Properties.Goods_id.eq(productId))
                .list()
    }

    fun getSkuProductCount(isPlanCate: Boolean): Observable<Tuple2<Long, Long>> {
        return Observable.create { emitter: ObservableEmitter<Tuple2<Long, Long>> ->

            val count = 0L
            val directly = 0L
            // The filter groups are joined with AND for a plan inventory and with OR otherwise.
            // Example with categories and brands chosen and isPlanCate false: (Cat_id in (...) or
            // Brand_id in (...)).
            val planWhere = if (isPlanCate) " and " else " or "
            val whereArgArrayList = ArrayList<String>()
            val orderId = Shopcart.getInstance().current().id
            // Each list is read from the current order's inventory filters under its key:
            // goods.category, goods.brand, goods.year or goods.season.
            val categoryIdList = Shopcart.getInstance().getInventoryCategoryIdList(orderId, "goods.category")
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

             // When no filter is chosen, the result is (0, 0) and no query runs.
             val pairTmp=   if(TextUtils.isEmpty(planWhereClause)){
                 Pair(count,directly)
             }else{
                   // idRef selects the ids of enabled products whose Dtime is 0 and that match the
                   // filter; both counts below limit SKUs to these products.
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
                 // Stock is checked in the order's warehouse, or in the configured warehouse when
                 // the order has none.
                 val warehouseIdLong = Shopcart.getInstance().current().warehouse_id?:DataManager.getInstance().config.warehouseId
                   val goodStockZero: String
                       // With partShipping, the zero-stock test uses One_store_stock; otherwise it
                       // uses One_num.
                       if (DataManager.getInstance().partShipping) {
                           goodStockZero ="b."+SkuStockDao.Properties.One_store_stock.columnName +" = 0"
                       } else {
                           goodStockZero ="b."+SkuStockDao.Properties.One_num.columnName+" = 0"
                       }
                 // Second count: SKUs of the filtered products that have a stock row in that
                 // warehouse showing zero stock. SKUs with no stock row in the warehouse are not
                 // counted.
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
                 try{
                     // The emitted Tuple2 is (total SKU count, zero-stock SKU count); a failure of
                     // the first query gives (0, 0).
                     val cursor = session.database.rawQuery(countSQL, null)
                     var countNum = 0L
                     if (cursor.moveToFirst()) {
                         countNum = cursor.getLong(0)
                     }
                     var directlyNum=0L
                     try {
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

    /**
     * Returns a one-entry map keyed by 0L that holds (sum of SKU counts, sum of stocked SKU
     * counts) over all given products. A product's SKU count comes from its sku_id string when
     * that is non-empty, and otherwise from the SKU table. A null product list yields (0, 0).
     */
    fun getSkuByProductId(products: List<Product>?): Observable<Map<Long, Tuple2<Long, Long>>> {
        return Observable.create { emitter: ObservableEmitter<Map<Long, Tuple2<Long, Long>>> ->
            val map: MutableMap<Long, Tuple2<Long, Long>> = HashMap()
            var sum = 0L
            var inventory = 0L
            products?.let {
                val warehouseId: Long? = Shopcart.getInstance().current().warehouse_id
                for (item in products) {
                    // sku_id is split on semicolons with trailing empty parts dropped, so 11;12;
                    // counts as 2 SKUs.
                    sum += if (TextUtils.isEmpty(item.sku_id)) session.skuDao.queryBuilder().where(SkuDao.Properties.Goods_id.eq(item.id)).count() else item.sku_id.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size.toLong()
                    // getInventorySkuCount counts the product's SKUs minus those with a zero-stock
                    // row in the order's warehouse; a null warehouse is passed on and treated as
                    // id 0 there.
                    inventory += getInventorySkuCount(item.id, warehouseId)
                }
            }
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

    /**
     * Hands the ten listed DAO classes to MigrationHelper; a table whose DAO is not in this list
     * is not touched by this call.
     */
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
        // With onlyExpense, the query is limited to the expense category; otherwise all categories
        // match. Either way the keyword must appear in Item_ref or in Item_ref_search_code.
        // disable true selects rows with Disable = 0, and false selects rows with any other value.
        val queryBuilder: QueryBuilder<Product> = if (onlyExpense) {
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Cat_id.eq(ProductCategory.EXPENSE)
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
        // sortMode 2 sorts ascending by searchMode, 3 by relevance to the keyword, and anything
        // else descending by searchMode.
        when (sortMode) {
            2 -> queryBuilder.orderAsc(searchMode)
            3 -> {
                val itemRefColumnName = ProductDao.Properties.Item_ref.columnName
                // single quotes are doubled so the keyword stays inside the SQL literal
                val escapedKeyword = keyword.replace("'", "''")
                // Relevance rank: exact Item_ref match 1, prefix 2, substring 3, suffix 4,
                // otherwise 5. Ties go to shorter refs, then case-insensitive text, then numeric
                // value. Example with keyword 12: refs 12, 123 and A12 rank 1, 2 and 3.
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
        // At most maxCount rows are fetched, and rows already in itemResult are not added again,
        // so the list grows by at most maxCount. Each added product gets its own name as fakeName.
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
        // Builds a scattered LIKE pattern that puts % between the keyword's characters, so ab
        // becomes %a%b% and matches names with a before b and any text between them. The
        // search-code column still uses a plain substring match.
        val names = keyword.toCharArray()
        var nameLike = "%"
        for (i in names.indices) {
            nameLike += names[i].toString() + "%"
        }
        queryBuilder = if (onlyExpense) {
            session.productDao
                    .queryBuilder()
                    .where(ProductDao.Properties.Cat_id.eq(ProductCategory.EXPENSE),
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
                // Name hits are also marked split-match, which the item ref and price searches do
                // not do.
                product.setSplitMatch(true)
                itemResult.add(product)
            }
        }
        return itemResult
    }

    var isOpened: Boolean = false
        private set


    private fun queryPrice(s: String, onlyExpense: Boolean, maxCount: Int, itemResult: MutableList<Product>, searchMode: Property, initials: Boolean, disable: Boolean): MutableList<Product> {
        //对于防无权查看信息项处理：价格为无权查看，则直接不按价格查询。
        if (!DataManager.getInstance().config.viewSalePriceEnable) {
            return itemResult
        }
        // Price_1 is matched as text with LIKE, so the search 12 also hits prices such as 112 or
        // 9.12. initials true sorts ascending by searchMode and false descending; no sort mode is
        // applied to price results.
        val productQueryBuilder = if (onlyExpense) {
            session.productDao.queryBuilder().where(
                    ProductDao.Properties.Cat_id.eq(ProductCategory.EXPENSE),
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
                // For price hits, fakeName shows Price_1 formatted with the PRICE_GOODS precision
                // strategy instead of the product name.
                product.fakeName = PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(product.price_1.toDouble()), PrecisionAndStrategy.PRICE_GOODS)
                itemResult.add(product)
            }
        }
        return itemResult
    }

    /**
     * Restores each item's price and sale from oldPrice and oldSale and writes them in one
     * transaction; null or empty input writes nothing.
     */
    private fun resetOrderItems(orderItems: List<OrderItem>?) {
        if (orderItems != null && !orderItems.isEmpty()) {
            for (orderItem in orderItems) {
                orderItem.price = orderItem.oldPrice
                orderItem.sale = orderItem.oldSale
            }
            session.orderItemDao.insertOrReplaceInTx(orderItems)
        }
    }

    /**
     * Two passes with the same keyword: products with Disable = 0 go into productResults and the
     * others into disableProductResults, each limited to the room left under MAX_COUNT in its own
     * list.
     */
    private fun searchItemRef(s: String, sortModel: Int, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        queryItemRef(s, sortModel, onlyExpense, MAX_COUNT - productResults.size, productResults, searchModel, initials, true)
        queryItemRef(s, sortModel, onlyExpense, MAX_COUNT - disableProductResults.size, disableProductResults, searchModel, initials, false)
    }

    private fun searchName(s: String, sortModel: Int, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        queryName(s, sortModel, onlyExpense, MAX_COUNT - productResults.size, productResults, searchModel, initials, true)
        queryName(s, sortModel, onlyExpense, MAX_COUNT - disableProductResults.size, disableProductResults, searchModel, initials, false)

    }

    private fun searchPrice(s: String, onlyExpense: Boolean, productResults: MutableList<Product>, searchModel: Property, initials: Boolean, disableProductResults: MutableList<Product>) {
        queryPrice(s, onlyExpense, MAX_COUNT - productResults.size, productResults, searchModel, initials, true)
        queryPrice(s, onlyExpense, MAX_COUNT - disableProductResults.size, disableProductResults, searchModel, initials, false)
    }

    /**
     * Runs the chosen search kinds in list order, all appending into the same two lists, so
     * earlier options use up the room under MAX_COUNT first, and a product already present is not
     * added again by a later option. Option ids other than 1, 2 and 3 are ignored.
     */
    internal fun searchProduct(searchOption: List<Int>, sortModel: Int, s: String, onlyExpense: Boolean, searchModel: Property, initials: Boolean, productResults: MutableList<Product>, disableProductResults: MutableList<Product>) {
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
     * Returns the subset of ids that still have a PRODUCT row; a failed query yields whatever ids
     * were read before the failure, possibly none.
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
     * Opens or creates the named database through a DaoMaster.OpenHelper and replaces session, so
     * every later call uses that database; db still points at the one init opened.
     */
    fun SwitchDatabase(context: Context, db_name: String): DaoSession {
        val devOpenHelper = object : DaoMaster.OpenHelper(context, db_name) {}
        val writableDatabase = devOpenHelper.writableDatabase as SQLiteDatabase
        val daoMaster = DaoMaster(writableDatabase)
        session = daoMaster.newSession(IdentityScopeType.None)
        return session
    }

    /**
     * Adds one to click_volume of every product counted in the current cart.
     */
    fun addCartProductVolume() {
        for (id in getProductIds()) {
            addProductVolume(id)
        }
    }

    fun addInventoryHistory(inventoryHistory: InventoryHistory) {
        session.inventoryHistoryDao.insertOrReplace(inventoryHistory)
    }

    /**
     * Fills the cart for the first productLimitCount enabled products: every order item in each
     * product's colour groups gets oldNum 3, num 1, stock 1, stockNumber 1 and confirmStock true.
     * Shopcart.getColorGroupItem supplies the groups. A null product ends the whole method.
     */
    fun addProductToShopcart(productLimitCount: Int) {
        val products = session.productDao.queryBuilder().where(ProductDao.Properties.Disable.eq(0)).limit(productLimitCount).list()
        for (product in products) {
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
                    orderItem.confirmStock = true
                    orderItem.stockNumber = 1.0
                }
                session.orderItemDao.updateInTx(orderItemList)
            }
        }
    }

    fun addProductVolume(productId: Long) {
        val product = getProduct(productId)
        if (product != null) {
            // A null click_volume counts as 0 before the increment.
            val click = Util.NullCheck(product.click_volume, 0)
            product.click_volume = click + 1
            session.productDao.update(product)
        }
    }

    /**
     * Walks enabled products by ascending id, one query per product and up to 500 of them, setting
     * every item as addProductToShopcart does. The limit is checked before a product is processed,
     * so it can be passed by one product's SKUs: limit 10 with 8 SKUs per product fills 16 items
     * and then stops.
     */
    fun addSkuToShopcart(skuLimitCount: Int) {
        var skuCount = 0
        for (i in 0..499) {
            val product = session.productDao.queryBuilder().where(ProductDao.Properties.Disable.eq(0)).orderAsc(ProductDao.Properties.Id).limit(1).offset(i).unique()
            if (product == null) {
                return
            }
            val colorGroupItems = Shopcart.getInstance().getColorGroupItem(product, null, false)
            for (colorGroupItem in colorGroupItems) {
                colorGroupItem.orderItemList.size
            }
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
                    orderItem.confirmStock = true
                    orderItem.stockNumber = 1.0
                }
                session.orderItemDao.updateInTx(orderItemList)
            }
        }

    }



    /**
     * Runs one aggregate over the current order's counted items and pushes the results into
     * Shopcart. Columns: 0 total absolute quantity, 1 row count, 2 positive quantity, 3 positive
     * quantity times Num_per_pack, 4 absolute negative quantity, 5 its pack total, 6 positive
     * amount, 7 negative amount. Returns column 0 rounded to 3 places. On failure all counts are
     * set to that value, which is zero unless a row was read first. order.resetItems runs in both
     * cases.
     */
    fun calculationCartCount(): BigDecimal {
        var cartNum = BigDecimal.ZERO
        val order = Shopcart.getInstance().current()
        // Inventory orders measure StockNumber and count rows that are confirmed or changed from
        // Stock; other orders measure Num and count non-zero rows.
        val columnName = if (order.isInventoryOrder()) {
            OrderItemDao.Properties.StockNumber.columnName
        } else {
            OrderItemDao.Properties.Num.columnName
        }
        val orderItemCondition = if (order.isInventoryOrder()) "(" + OrderItemDao.Properties.ConfirmStock.columnName + " = 1 OR " + OrderItemDao.Properties.StockNumber.columnName + " != " + OrderItemDao.Properties.Stock.columnName + ")" else OrderItemDao.Properties.Num.columnName + " != 0"
        // The amount per row is round(Num_per_pack * quantity * round(Price * Sale, p16) +
        // 0.0000001, p17), where p16 and p17 come from PrecisionHelper.getCommonPrecision.
        // Example: pack 6, quantity 2, price 9.5 and sale 0.8 give 6 * 2 * 7.6 = 91.2. The tiny
        // addend lifts a value stored just below a rounding boundary before the outer round.
        val sb = StringBuffer()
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
                cartNum = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(0), 3))
                var positiveTotal = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(2), 3))
                var negativeTotal = BigDecimalUtils.doubleToBigDecimal(BigDecimalUtils.doubleScale(cursor.getDouble(4), 3))
                // 尺码配比时按整包换算正负数量
                if (AppTypeUtils.isForeign() && EnableCenter.isPluginEnable(223)) {
                    // With plugin 223 in a foreign build, the positive and negative totals are
                    // replaced by the pack-converted ones; the negative value arrives signed and
                    // is made absolute here.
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
            Shopcart.getInstance().updateNum(cartNum, cartNum, cartNum, cartNum, cartNum)
        }
        // The order's cached item list is cleared whether or not the query succeeded.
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
        return Tuple2(cartPositiveNum, cartNegativeNum)
    }




    /**
     * Only for the default order: returns (items priced 0, items priced below the purchase price)
     * as comma-terminated text such as A100 Red,B200 Blue, ordered by product id. The second
     * string also carries each price and purchase price, and it is filled only while
     * lessThanPriceTip is on. Zero-quantity items are ignored, and other orders get (null, null).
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
            // Joins order item, product and SKU for the current order's non-zero items; the two
            // queries below add their own price conditions to this base.
            val lowPurchase = "select b.$itemRefCol,c.$colorNameCol,a.$priceCol,b.$purchaseCol" +
                    " from ORDER_ITEM as a join PRODUCT as b join SKU as c " +
                    "on a.$orderItemOrderIdCol = $orderId and a.$orderNumCol != 0 and a.$orderProductIdCol = b.$productIdCol " +
                    "and a.$orderSkuIdCol = c.$skuIdCol"
            val attribute = getAttribute("mark_giving")
            val groupId = attribute?.id
            // Items in the mark_giving attribute group are excluded. ifNull maps a missing
            // attribute id to -9999, so rows without an attribute compare as unequal and stay in;
            // a plain NULL comparison would drop them.
            val groupIdStr = if (groupId!=null)" and ifNull(a.${OrderItemDao.Properties.Attribute_id.columnName}, -9999) != ${attribute?.id}" else ""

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
    /**
     * Deletes the current order's colour groups that carry an attribute; their order items stay in
     * ORDER_ITEM until clearNoColorGroupItemWithOrderItem removes items whose group is gone.
     */
    @SuppressLint("SuspiciousIndentation")
    fun clearShopCartAttribute(){
        //清除属性
        try {
            val sql = "delete from COLOR_GROUP_ITEM where " +
                    "${ColorGroupItemDao.Properties.OrderId.columnName} = ${Shopcart.getInstance().current().id} and " +
                    "${ColorGroupItemDao.Properties.Attribute_id.columnName} is not null"
            session.database.execSQL(sql)
        } catch (e: Exception) {
            L.e("清除购物车color_group_item属性失败: ${e.message}")
        }

    }

    /**
     * Sums the quantities of this group's items. real keeps signs and otherwise absolute values
     * are summed, so items 2 and -1 give 1 with real and 3 without. The result is rounded to 3
     * places, and no rows or a failure give 0.0.
     */
    fun calculationColorGroupNum(colorGroupItem: ColorGroupItem, real: Boolean = false): Double {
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
        val orderItemCol:String = if (order.isInventoryOrder){
            "(${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR ${OrderItemDao.Properties.StockNumber.columnName} != ${OrderItemDao.Properties.Stock.columnName})"
        }else{
            "${OrderItemDao.Properties.Num.columnName} != 0"
        }
        val orderItemOrderId = OrderItemDao.Properties.OrderId.columnName
        val orderItemProductId = OrderItemDao.Properties.Product_id.columnName

        // True when the current order has at least one counted row of the product, under the same
        // counted-row rule as getProductIds.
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
        return orderItemCount > 0

    }
    /**
     * Outside PDA mode, removes duplicates before writing. It looks up rows with the same SKU,
     * order and group. If the SKU no longer exists, nothing is written; if there is no such row,
     * the item is inserted; if there are several, all but the first are deleted before the item is
     * saved. In PDA mode the item is saved with no checks. save inserts when the id is null and
     * updates otherwise.
     */
    fun checkOrderItem(item: OrderItem) {
        val isPos = MMKVHelper.isPdaMode()
        if (!isPos) {
            val orderItems = session.orderItemDao.queryBuilder()
                .where(
                    OrderItemDao.Properties.SkuId.eq(item.skuId),
                    OrderItemDao.Properties.OrderId.eq(item.orderId),
                    OrderItemDao.Properties.GroupId.eq(item.groupId),
                ).list()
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

    /**
     * Comparator helper ordering products by getProductFirstSkuPrice; a product with no accepted
     * group counts as 0.0.
     */
    fun compareProductPrice(productId: Long, other: Long): Int {
        val p1Price = getProductFirstSkuPrice(productId)
        val p2Price = getProductFirstSkuPrice(other)
        return p1Price.compareTo(p2Price)
    }

    /**
     * Orders products by the time of the first colour group found for each in the current order; a
     * product with no group counts as 0.
     */
    fun compareToProduct(productId: Long, other: Long): Int {
        val getProductTime1 = getProductTime(productId)
        val getProductTime2 = getProductTime(other)
        return getProductTime1.compareTo(getProductTime2)
    }

    /**
     * Finds cart products whose PRODUCT row is gone and deletes their order items and colour
     * groups in the current order only. Returns true when something was removed, and false when
     * the cart is empty or every product still exists.
     */
    fun checkCurrentOrderProductExist(): Boolean {
        val productIds = SessionHelper.getProductIds()
        if (productIds.isNullOrEmpty()) return false
        val existProducts = selectProductByProductIds(productIds)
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
         // Zeroes both activity flags on every colour group and order item of the current order,
         // saving each row with its own update call rather than in one transaction.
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
        // Dtime is compared as the string 0 here, which matches the filter getBarcodeBySn and
        // getBarcodeListBySn use for live barcodes.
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
        // Runs only when both products and SKUs have rows with non-zero Dtime; if just one table
        // has them, nothing is deleted. onSkuRemove and onProductRemove run first, so cart rows
        // are cleared, or in edit mode the lists are pruned, before the remaining rows are
        // deleted.
        val prod = session.productDao.queryBuilder().where(ProductDao.Properties.Dtime.notEq(0)).list()
        val sku = session.skuDao.queryBuilder().where(SkuDao.Properties.Dtime.notEq(0)).list()
        if (prod != null && prod.size > 0 && sku != null && sku.size > 0) {
            onSkuRemove(sku)
            onProductRemove(prod)
            session.productDao.deleteInTx(prod)
            session.skuDao.deleteInTx(sku)
        }
    }

    /**
     * Two cleanups: first, items of the current order whose group id no longer exists in
     * COLOR_GROUP_ITEM; then, across all orders, items whose group does not have the same product
     * and colour. The total price, tax and weight methods call this first, so their sums see only
     * matching rows.
     */
    fun clearNoColorGroupItemWithOrderItem(){
        val opOrderId = OrderItemDao.Properties.OrderId
        val curOrderId = Shopcart.getInstance().current().id
        val opGropId = OrderItemDao.Properties.GroupId
        val cpOrderId = ColorGroupItemDao.Properties.Id
        val sql = "delete from ORDER_ITEM where ${opOrderId.columnName} = $curOrderId and ${opGropId.columnName} not in (select ${cpOrderId.columnName} from COLOR_GROUP_ITEM)"
        session.database.execSQL(sql)

        val orderItemID = OrderItemDao.Properties.Id.columnName
        session.database.execSQL(
            "delete from ORDER_ITEM where $orderItemID not in " +
                "(select a.$orderItemID from ORDER_ITEM as a join COLOR_GROUP_ITEM as b " +
                "on b.${ColorGroupItemDao.Properties.Id.columnName} = a.${OrderItemDao.Properties.GroupId.columnName}" +
                " and a.${OrderItemDao.Properties.Product_id.columnName} = b.${ColorGroupItemDao.Properties.Product_id.columnName}" +
                " and a.${OrderItemDao.Properties.Color_id.columnName} = b.${ColorGroupItemDao.Properties.Color_id.columnName})")
    }

    /**
     * Deletes colour groups and order items whose order id matches no stored order; when there are
     * no orders at all, it returns without deleting anything.
     */
    fun clearOrderItemAndColorOrderItemNotInShopCart(){
        val shortCarts = session.orderDao.queryBuilder()
            .list()
        if (shortCarts.isEmpty())return

        session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.OrderId.notIn(shortCarts.map { it.id }))
            .buildDelete().executeDeleteWithoutDetachingEntities()

        session.orderItemDao.queryBuilder()
            .where(OrderItemDao.Properties.OrderId.notIn(shortCarts.map { it.id }))
            .buildDelete().executeDeleteWithoutDetachingEntities()

    }

    /**
     * Clears the four last-price and history fields on every SKU that has any of them set, and
     * writes them back in one transaction.
     */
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
        session.skuDao.updateInTx(list)

    }

    /**
     * True when the current order holds more than one colour group for this product and colour,
     * for example the plain group plus an attribute group.
     */
    fun canSetAttributeWhenUniqueEnable(colorGroupItem: ColorGroupItem):Boolean{
        val colorInOrderSum = session.colorGroupItemDao.queryBuilder()
            .where(
                ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
                ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
            ).list().size
        return colorInOrderSum > 1
    }



    /**
     * Builds one colour group per distinct SKU colour of the reloaded product and one
     * zero-quantity order item per SKU, and writes both. Groups get Order_by 1, 2, ... in the
     * order colours are first seen: SKUs red-S, blue-S, red-M put red at position 1 and blue at 2,
     * and red-M joins the red group. Each group is inserted before its first item, so group.id
     * exists for the item's groupId. A null product, one missing from PRODUCT, or one with no SKUs
     * yields an empty list.
     */
    fun createGroupListByProduct(product: Product?): MutableList<ColorGroupItem> {
        val groups = ArrayList<ColorGroupItem>()
        if (product == null) return groups
        val product1 = getProduct(product.id!!) ?: return groups
        val skus = product1.skus ?: return groups
        if (skus.size > 0) {
            val sku_count = skus.size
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
                    session.colorGroupItemDao.insertOrReplace(group)
                    //size信息
                    item.size = sku.size_name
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
            session.barcodeDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears products and SKUs only; barcodes and stock rows remain.
     */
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

    /**
     * Clears products, SKUs and all cart tables; barcodes, SKU stock and inventory history are
     * kept.
     */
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
        // Collects the current order's product ids from its colour groups. For each product that
        // no longer has a PRODUCT row, its groups and items are deleted in every order, not only
        // the current one. Returns true when at least one product was dropped; on a failure it
        // returns the value reached so far.
        var isdel = false
        val order_id = Shopcart.getInstance().current().id
        val select_product_id_by_order_sql = "select distinct(" + ColorGroupItemDao.Properties.Product_id.columnName + ") from COLOR_GROUP_ITEM where " + ColorGroupItemDao.Properties.OrderId.columnName + " = " + order_id
        try {
            var cursor = session.database.rawQuery(select_product_id_by_order_sql, null)
            var color_product_ids = ArrayList<Long>()
            while (cursor.moveToNext()) {
                color_product_ids.add(cursor.getLong(0))
            }
            cursor.close()
            color_product_ids.forEach { id ->
                val product1 = session.productDao.load(id)
                if (product1 == null) {
                    session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.Product_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities()
                    session.orderItemDao.queryBuilder().where(OrderItemDao.Properties.Product_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities()
                    isdel = true
                }
            }
            Shopcart.getInstance().current().resetItems()
        } catch (e: Exception) {
        }
        return isdel
    }

    /**
     * Clears the cart tables only; products, SKUs, barcodes, stock and inventory history stay.
     */
    fun deleteCartTable() {
        session.orderItemDao.deleteAll()
        session.colorGroupItemDao.deleteAll()
        session.attributesDao.deleteAll()
        session.orderDao.deleteAll()
        session.customerDao.deleteAll()
    }

    /**
     * Deletes only the group row; its order items remain and are later removed by
     * clearNoColorGroupItemWithOrderItem.
     */
    fun deleteColorGroup(colorGroupItem: ColorGroupItem) {
        session.colorGroupItemDao.delete(colorGroupItem)
    }

    /**
     * Deletes the group's order items first and then the group itself.
     */
    fun deleteColorGroupItem(colorGroupItem: ColorGroupItem) {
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
        // Limited to the current order's history rows for this SKU.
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
            // databaseList and deleteDatabase are called on the Context receiver of runOnUiThread.
            // Names are matched by substring: sign 8080 keeps zennelia_8080 and zennelia_temp_8080
            // and deletes every other database of the app, including zennelia. Exceptions thrown
            // while posting are swallowed.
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

    /**
     * Runs the statement exactly as given on the current session's database, with no bound
     * parameters.
     */
    fun execSQL(sql: String) {
        session.database.execSQL(sql)
    }

    /**
     * Returns the RFID of every SKU that has a non-null, non-empty one.
     */
    fun getAllRfidList(): List<String> {
        return session.skuDao
                .queryBuilder()
                .where(SkuDao.Properties.Rfid_sn.isNotNull)
                .where(SkuDao.Properties.Rfid_sn.notEq(""))
                .list()
                .map { it.rfid_sn }
    }

    /**
     * unique() throws when two attributes share the code; getAttributeByMarkCode returns the first
     * match instead.
     */
    fun getAttribute(code: String): Attributes? {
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

    /**
     * unique() expects at most one group per product, order, colour and attribute.
     */
    fun getAttributeColorGroup(colorGroupItem: ColorGroupItem, orderId: Long, attributesId: Long): ColorGroupItem? {
        return session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
                ColorGroupItemDao.Properties.OrderId.eq(orderId),
                ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
                ColorGroupItemDao.Properties.Attribute_id.eq(attributesId))
                .unique()
    }

    fun getAttributeColorGroupByOrderItem(item: OrderItem, attributeId: Long?): ColorGroupItem? {
        // product_id must be non-null; the group is matched by the SKU's colour and the given
        // attribute in the current order.
        return getColorGroupItems(getProduct(item.product_id!!), getSku(item.skuId), attributeId)
    }

    fun getAttributeList(): MutableList<Attributes> {
        // Only attributes with a name, system ones first, then by id.
        return session.attributesDao.queryBuilder()
                .where(AttributesDao.Properties.Name.isNotNull)
                .orderDesc(AttributesDao.Properties.Is_system)
                .orderAsc(AttributesDao.Properties.Id)
                .list()
    }



    fun getAttributeOrderItem(
        groupItem: ColorGroupItem, orderItem: OrderItem, attributes: Attributes?
    ): OrderItem? {
        // A null attribute, or one whose id is -1, yields null. Otherwise it looks for the same
        // product, colour and SKU with this attribute in a group other than groupItem.
        if (attributes != null && (attributes.id == null || attributes.id != INVALID_ID)) {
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

    /**
     * Only live barcodes (Dtime 0). unique() throws when several rows share the code; that throw
     * is caught and gives null, as does any other failure. Codes longer than 20 characters are
     * always long enough for the 15-character prefix.
     */
    fun getBarcodeBySn(sn: String): Barcode? {
        return try {
            var barcode = sn
            // 插件 249 启用且为唯一码时，只按前 15 位查询
            if (DataCenterManager.pluginArray.isPluginEnable(249) && SessionHelper.isUniqueBarcode(
                    sn
                )
            ) {
                barcode = sn.substring(0, 15)
            }
            session.barcodeDao.queryBuilder()
                .where(BarcodeDao.Properties.Barcode.eq(barcode))
                .where(BarcodeDao.Properties.Dtime.eq("0")).unique()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * All live rows for the exact code; a failure gives an empty list.
     */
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
        return try {
            // The current order's groups, limited to products that getProductIds counts; a failure
            // gives an empty list.
            session.colorGroupItemDao.queryBuilder().where(
                ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
                , ColorGroupItemDao.Properties.Product_id.`in`(getProductIds())
            ).list()
        } catch (e: Exception) {
            ArrayList()
        }

    }

    fun getCartDataStr(): String {
        // Serializes every row of the attribute and cart tables, for all orders, together with the
        // current order id.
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

    /**
     * Returns the current order's attribute-less group for the SKU's colour. When there is none,
     * createGroupListByProduct builds and stores groups for every colour of the product, and the
     * new group for this colour is returned; null when the rebuilt list has none for that colour.
     */
    fun getColorGroupItems(product: Product, sku: Sku): ColorGroupItem? {
        val items = session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(product.id),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            ColorGroupItemDao.Properties.Color_id.eq(sku.color_id)
        ).list()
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
        for (i in 0 until groupItems!!.size) {
            val groupItem = groupItems[i]!!
            if (groupItem.attribute_id == null && groupItem.color_id == sku.color_id) {
                return groupItem
            }
        }
        return null
    }

    fun getColorGroupItemsByProduct(productId: Long): List<ColorGroupItem> {
        // Plain, attribute-less groups of the product in the current order.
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
            // Reading this property has side effects when the current staff check passes:
            // rootDbPath is copied to rootDbPath_<port> and the original is deleted, on every
            // read. For port 3 the name returned is zennelia_3.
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
     * Items of counted products in the current order with non-zero Num whose sale is set and is
     * neither 0 nor 1.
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
        // Matches operator id, SKU and the current order; unique() expects one row.
        return session.inventoryHistoryDao.queryBuilder().where(
            InventoryHistoryDao.Properties.OperatorId.eq(id),
            InventoryHistoryDao.Properties.SkuId.eq(skuId),
            InventoryHistoryDao.Properties.OrderId.eq(Shopcart.getInstance().currentOrderId)
        ).unique()
    }

    fun getInventoryHistoryListBySkuId(skuId: Long): MutableList<InventoryHistory> {
        // The current order's history for the SKU, newest update first.
        return session.inventoryHistoryDao.queryBuilder().where(
            InventoryHistoryDao.Properties.SkuId.eq(skuId),
            InventoryHistoryDao.Properties.OrderId.eq(Shopcart.getInstance().currentOrderId)
        ).orderDesc(InventoryHistoryDao.Properties.UpdateTime).list()
    }

    val inventoryProduct: List<Product>?
        get() {
            // The string is a WHERE clause passed to queryRaw; an empty clause gives an empty list
            // and a failing query gives null.
            val queryStr = InventorySqlHelper.getInventoryCategorySql()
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

    /**
     * Counts SKUs (of productId, or all when it is null) minus those with a zero-stock row in the
     * warehouse; zero means One_store_stock with partShipping and One_num otherwise. A null
     * warehouse becomes id 0. Example: 5 SKUs with 2 zero rows give 3; SKUs with no row in that
     * warehouse stay counted. If the raw count fails, nothing is subtracted.
     */
    fun getInventorySkuCount(productId: Long?, warehouseId: Long?): Long {
        val id = warehouseId ?: 0
        var querySql =
            "a." + SkuDao.Properties.Id.columnName + " = b." + SkuStockDao.Properties.Sku_id.columnName + " and b." + SkuStockDao.Properties.Warehouse_id.columnName + " = " + id + " and "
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
        val sql = "select count(*) from SKU as a join SKU_STOCK as b where $querySql"
        var countOut = 0L
        try {
            val c = session.database.rawQuery(sql, null)
            var result = 0L
            while (c.moveToNext()) {
                result = c.getLong(0)
            }
            c.close()
            countOut = result
        } catch (e: Exception) {

        }

        return count - countOut
    }

    fun getKeyText(@StringRes id: Int): String {
        return ConstantKeyManager.getInstance().getKeyText(id)
    }

    fun getNoAttributeGroup(colorGroupItem: ColorGroupItem): List<ColorGroupItem> {
        // Returns the plain groups for the group's product and colour in the current order,
        // creating one from colorGroupItem when none exists; the result stays empty if the source
        // group has no items.
        val colorGroupItems = session.colorGroupItemDao.queryBuilder().where(
            ColorGroupItemDao.Properties.Product_id.eq(colorGroupItem.product_id),
            ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
            ColorGroupItemDao.Properties.Color_id.eq(colorGroupItem.color_id),
            ColorGroupItemDao.Properties.Attribute_id.isNull()
        ).list()
        if (colorGroupItems.size == 0) {
            val noAttributeGroup = createNoAttributeGroup(colorGroupItem)
            if (noAttributeGroup != null) {
                colorGroupItems.add(noAttributeGroup)
            }
        }
        return colorGroupItems
    }

    /**
     * Counts SKUs of the given products, narrowed to skuIds when given, by loading them with a raw
     * WHERE clause built by DataUtils.getInParameter and taking the list size; a failure gives 0.
     */
    fun getNoStockSkuNum(productIds: List<Long>, skuIds: List<Long>?): Int {
        val queryStock = (" where ("
                + DataUtils.getInParameter(productIds, SkuDao.Properties.Goods_id.columnName, true)
                + ")")
        var querySql =
            if (skuIds == null || skuIds.isEmpty()
            ) queryStock else queryStock + (" and ("
                    + DataUtils.getInParameter(
                skuIds,
                SkuDao.Properties.Id.columnName,
                false
            ) + ")")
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
        // Rows matching product, colour and SKU in the given order, across all its groups.
        return session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.Product_id.eq(orderItem.product_id),
            OrderItemDao.Properties.OrderId.eq(orderId),
            OrderItemDao.Properties.Color_id.eq(orderItem.color_id),
            OrderItemDao.Properties.SkuId.eq(orderItem.skuId)
        ).list()
    }

    /**
     * 返回商品中应加入购物车的颜色组的全部订单项
     */
    fun getOrderItemsByProduct(product: Product): List<OrderItem> {
        // Only groups that OrderUtils.shouldAddToCart accepts contribute their items, in Order_by
        // order.
        val orderItems = ArrayList<OrderItem>()
        val items=queryColorGroupItem(product)
        for (item in items) {
            if (OrderUtils.shouldAddToCart(item)) {
                orderItems.addAll(item.orderItemList)
            }
        }
        return orderItems
    }



    fun getProductTime(productId: Long): Long {
        // The time of one colour group of the product in the current order, as a Long; 0 when the
        // product has no group.
        return session.colorGroupItemDao.queryBuilder().where(ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id), ColorGroupItemDao.Properties.Product_id.eq(productId)).limit(1).unique()?.let { it.time.toLong() }
                ?: 0L
    }

    fun getOrderItemsBySql(): List<OrderItem> {
        val orderId = Shopcart.getInstance().currentOrderId
        // Non-zero items of the current order across all groups.
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(orderId), OrderItemDao.Properties.Num.notEq(0))
                .list()
    }

    fun getPdaOrderItemList(): List<OrderItem> {
        val list = mutableListOf<OrderItem>()
        val current = Shopcart.getInstance().current()
        val warehouseId = current.warehouse_id ?: DataManager.getInstance().config.warehouseId
        MMKVHelper.getRoamStatus()

        // readEntity reads columns by position from offset 0, so the select list from
        // getPdaOrderItemProperties must keep the column order OrderItemDao expects. Because these
        // are inner joins, an item with no matching product, sku, color group item or stock row
        // for the order's warehouse (the configured one when the order has none) is left out.
        val sb = StringBuffer().append("select ").append(getPdaOrderItemProperties())
                .append(" from ORDER_ITEM as a join PRODUCT as b join SKU as c join COLOR_GROUP_ITEM as d join SKU_STOCK as e")
                .append(" where a.").append(OrderItemDao.Properties.Product_id.columnName).append(" = ").append("b.").append(ProductDao.Properties.Id.columnName)
                .append(" and a.").append(OrderItemDao.Properties.SkuId.columnName).append(" = ").append("c.").append(SkuDao.Properties.Id.columnName)
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.SkuId.columnName).append(" = ").append("e.").append(SkuStockDao.Properties.Sku_id.columnName)
                .append(" and ")
                .append("e.").append(SkuStockDao.Properties.Warehouse_id.columnName).append(" = ?")
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.GroupId.columnName).append(" = ").append("d.").append(ColorGroupItemDao.Properties.Id.columnName)
                .append(" and ")
                .append("a.").append(OrderItemDao.Properties.OrderId.columnName).append(" = ").append(current.id)
                .append(" and ")

        val condition =
                if (current.isInventoryOrder)
                    "(a.${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR a.${OrderItemDao.Properties.StockNumber.columnName} != a.${OrderItemDao.Properties.Stock.columnName})"
                else
                    "a.${OrderItemDao.Properties.Num.columnName} != 0"

        sb.append(condition)
        val sort = when (LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE")) {
            1 -> "first_time ASC"
            2 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) ASC"
            3 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) DESC"
            else -> "first_time DESC"
        }

        // Ties under the chosen sort fall back to product id and then the colour group's Order_by,
        // so one product's rows stay together in group order.
        sb.append(" order by ").append(sort).append(",a.").append(OrderItemDao.Properties.Product_id.columnName)
                .append(",d.").append(ColorGroupItemDao.Properties.Order_by.columnName).append(" ASC")

        try {
            L.e("cursor查询语句: $sb")
            val cursor = session.database.rawQuery(sb.toString(), arrayOf(warehouseId.toString()))
            while (cursor.moveToNext()) {
                // readEntity with offset 0 maps the selected columns onto a new OrderItem; a
                // failure is logged, and the rows read so far are returned.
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
        // Every column comes from alias a, the ORDER_ITEM table in getPdaOrderItemList's join.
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
                .append("a.").append(OrderItemDao.Properties.StockStatus.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Rfid_sn_list.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Sn_unique_postive_list.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.Sn_unique_negative_list.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.FullReductionFlag.columnName).append(",")
                .append("a.").append(OrderItemDao.Properties.NItemsFlag.columnName)
                .toString()
    }


    fun getOrderItemsBySkuIdAndOrderId(skuId: Long, orderId: Long): List<OrderItem> {
        // All rows of the SKU in the given order, in any group.
        return session.orderItemDao.queryBuilder().where(OrderItemDao.Properties.SkuId.eq(skuId), OrderItemDao.Properties.OrderId.eq(orderId)).list()
    }

    fun getOrderItemsNotZero(sku: Sku, orderId: Long): List<OrderItem> {
        // Non-zero rows of the SKU and its product in the given order.
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.Product_id.eq(sku.goods_id),
                        OrderItemDao.Properties.OrderId.eq(orderId),
                        OrderItemDao.Properties.SkuId.eq(sku.id),
                        OrderItemDao.Properties.Num.notEq(0))
                .list()
    }

    fun getPdaProperties(): String {
        // Select list for reloadPdaItem, which reads columns by index: 0 item ref, 1 colour name,
        // 2 product pack size, 3 group id, 4 picture, 5 price, 6 sale, 7 item pack size, 8 num, 9
        // stock number, 10 item id, 11 product id, 12 SKU id, 13 promotion flag, 14 remark, 15
        // attribute id, 16 first_time, 17 piece unit name, 18 pack unit name, 19 One_num, 20
        // One_store_stock, 21 weight. first_time is the product's earliest group time over all
        // orders.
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
        // Orders with UnPending = 0, newest id first.
        return session.orderDao.queryBuilder().where(OrderDao.Properties.UnPending.eq(0))
                .orderDesc(OrderDao.Properties.Id)
                .list()
    }

    fun getProduct(id: Long): Product? {
        // Loads by primary key; null when the row is missing.
        return session.productDao.load(id)
    }

    fun getProductById(id: Long): Product? {
        return session.productDao.queryBuilder().where(ProductDao.Properties.Id.eq(id)).unique()
    }

    fun getProductByItemCode(barcode: Barcode): Observable<Product> {
        // Observable.create defers the lookup until subscription; it runs on the subscribing
        // thread unless a scheduler is applied.
        return Observable.create<Product> { emitter -> getProductByItemCodeEmitter(barcode, emitter) }
    }

    fun getProductByRFIDSn(rfidSn: String): Observable<Tuple2<Product?, Sku?>> {
        return Observable.create<Tuple2<Product?, Sku?>> { emitter -> getProductByRFIDSnEmitter(rfidSn, emitter) }
    }

    fun getProductBySN(sn: String, expense: Boolean): Observable<Tuple3<List<Product>, List<Sku>, List<Barcode>>> {
        // expense is passed as allowExpense, which limits product hits to the expense category
        // when true.
        return Observable.create<Tuple3<List<Product>, List<Sku>, List<Barcode>>> { emitter -> getProductBySNEmitter(sn, expense, emitter) }
    }

    fun getProductBySku(skuId: Long): Product? {
        val sku = getSku(skuId)
        // Null when the SKU is missing; otherwise its goods_id must be non-null.
        return if (sku != null) getProduct(sku.goods_id!!) else null
    }

    fun getProductFirstSkuPrice(productId: Long): Double {
        return getProductFirstSkuPriceFromDb(productId)
    }

    /**
     * Distinct product ids of the current order's counted rows, in the order SQLite returns them;
     * inventory orders count confirmed or changed rows, other orders non-zero rows. A query
     * failure returns the ids read so far.
     */
    fun getProductIds(): Set<Long> {
        val set = LinkedHashSet<Long>()
        val order = Shopcart.getInstance().current()
        val condition =
                if (order.isInventoryOrder)
                    "(${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR ${OrderItemDao.Properties.StockNumber.columnName} != ${OrderItemDao.Properties.Stock.columnName})"
                else
                    "${OrderItemDao.Properties.Num.columnName} != 0"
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

    fun getProductLikeItemRef(item_ref: String): List<Product> {
        // Substring match on Item_ref with no Dtime or Disable filter.
        return session.productDao.queryBuilder()
                .where(ProductDao.Properties.Item_ref.like("%$item_ref%"))
                .list()
    }

    fun getProductStock(productId: Long, isCurrentShop: Boolean): Double {
        // Total stock of the product with no colour or size filter.
        return getProductStock(productId, isCurrentShop, ArrayList(), ArrayList())
    }

    /** One page of the category's enabled products, highest id first. */
    private fun queryProducts(categoryId: Long, pagerSize: Int, pagerIndex: Int): List<Product> {
        return session.productDao.queryBuilder()
                .where(ProductDao.Properties.Cat_id.eq(categoryId),
                        ProductDao.Properties.Dtime.eq(0),
                        ProductDao.Properties.Disable.eq(0))
                .orderDesc(ProductDao.Properties.Id)
                .limit(pagerSize)
                .offset(pagerSize * pagerIndex)
                .list()
    }

    fun getProducts(id: Long, pagerSize: Int, pagerIndex: Int): Observable<List<Product>> {
        // Observable.just captures the id now; the query runs in map each time the Observable is
        // subscribed.
        return Observable.just(id).map { productId -> queryProducts(productId, pagerSize, pagerIndex) }
    }

    fun getProductsBySku(set: Set<Long>): Set<Product>? {
        val products = LinkedHashSet<Product>()
        // One product query per SKU found, added in SKU result order.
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
        // isExceptExpense is passed on as isPlanCate and orderBy as sortType; pagerSize is the
        // page size and pagerIndex the page number.
        return Observable.create<List<Product>> { emitter ->
            emitProductsWithColorSize(searchKey, colorIdList, sizeIdList, categoryId, isExceptExpense,
                    pagerSize, pagerIndex, orderBy, emitter)
        }
    }

    fun getPromotionItems(): List<OrderItem> {
        // The current order's non-zero promotion items of counted products.
        return session.orderItemDao.queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        OrderItemDao.Properties.Product_id.`in`(getProductIds()),
                        OrderItemDao.Properties.Num.notEq(0),
                        OrderItemDao.Properties.Is_promotion.eq(1))
                .list()
    }



    /**
     * 获取购物车内指定sku的促销变更数据
     */
    fun getPromotionSkuList(skuIds: List<Long>?): ArrayList<PromotionSkuChange> {
        // For each SKU id, pairs the current order's item with its SKU and product; ids whose
        // item, SKU or product is missing are skipped. unique() expects one item per SKU in the
        // order, and price and oldPrice must be non-null.
        val list = ArrayList<PromotionSkuChange>()
        if (skuIds != null && skuIds.size > 0) {
            for (skuId in skuIds) {
                val item = session.orderItemDao.queryBuilder()
                    .where(
                        OrderItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id),
                        OrderItemDao.Properties.SkuId.eq(skuId)
                    ).unique()
                val sku = getSku(skuId)
                if (item != null && sku != null) {
                    val product = getProduct(sku.goods_id!!)
                    if (product != null) {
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
        // The port string is taken as stored, with no check for an empty value.
        return "zennelia_temp_${port}"
    }


    /**
     * 根据订单id获取改订单相对应的数据
     */
    fun getTargetCartData(orderId: Long, change2pend: Boolean = false): CartData {
        // Collects the order, its customer, groups and items for one order id. change2pend only
        // sets unPending to false on the returned Order object; nothing is written to the
        // database. No attribute list is included, unlike getCartDataStr, and a missing order
        // leaves the order and customer lists empty.
        val cgis = session.colorGroupItemDao.queryBuilder()
            .where(ColorGroupItemDao.Properties.OrderId.eq(orderId)).list()
        val order = session.orderDao.load(orderId)
        if (change2pend) {
            order?.unPending = false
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
        // Exact goods_sn match; unique() throws when several SKUs share the value.
        return session.skuDao.queryBuilder()
            .where(SkuDao.Properties.Goods_sn.eq(sn))
            .unique()
    }

    /**
     * 获取指定颜色组的所有sku
     */
    fun getSkuListByProductId(id: Long): List<Sku>? {
        // Returns every SKU whose Goods_id is id, whatever its colour.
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
     * 获取sku数量
     */
    fun getSkuCount(countZeroStock: Boolean): Long {
        // true counts every SKU; false counts those without a zero-stock row in the current
        // order's warehouse, via getInventorySkuCount.
        return if (countZeroStock) {
            session.skuDao.count()
        } else {
            val count = getInventorySkuCount(null, Shopcart.getInstance().current().warehouse_id)
            count
        }
    }

    /**
     * 获取购物车内的sku
     */
    fun getSkuIds(): Set<Long> {
        // Reads the current order's in-memory item list, including zero-quantity rows.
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
     * 获取排序
     */
    /**
     * The ids of the products in the current order, in the cart's sort: 0 newest first, 1 oldest
     * first, 2 item number A-Z, 3 Z-A, 4 largest quantity first. Rows count as in getProductIds.
     */
    fun getSortProductIds(sortType: Int): MutableList<Long> {
        val order = Shopcart.getInstance().current()
        val condition = if (order.isInventoryOrder)
            "(a.${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR a.${OrderItemDao.Properties.StockNumber.columnName} != a.${OrderItemDao.Properties.Stock.columnName})"
        else
            "a.${OrderItemDao.Properties.Num.columnName} != 0"
        // The order id is bound as a parameter; the counted-row rule matches getProductIds.
        val whereSql = "a.${OrderItemDao.Properties.OrderId.columnName} = ? and $condition"
        val productIdCol = OrderItemDao.Properties.Product_id.columnName
        val buffer = StringBuffer("select a.$productIdCol from ORDER_ITEM as a ")
        when (sortType) {
            1 -> addTimeSort(buffer, whereSql, "asc")
            2 -> addAZSort(buffer, whereSql, "asc")
            3 -> addAZSort(buffer, whereSql, "desc")
            // Type 4 groups rows by product and sorts by total Num, largest first: a product with
            // items 3 and 2 (total 5) comes before one with a single item of 4.
            4 -> buffer.append("where $whereSql group by a.$productIdCol order by sum(a.${OrderItemDao.Properties.Num.columnName}) desc")
            else -> addTimeSort(buffer, whereSql, "desc")
        }
        // A product with several rows appears once, at the position of its first row.
        val ids = LinkedHashSet<Long>()
        val cursor = session.database.rawQuery(buffer.toString(), arrayOf(order.id.toString()))
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0))
            }
        } finally {
            cursor.close()
        }
        return ids.toMutableList()
    }

    fun getSortProducts(productIds: MutableList<Long>): MutableList<Product> {
        val productList = mutableListOf<Product>()
        // Loads products in groups made by DataUtils.splitAry(productIds, 999), then restores the
        // order of productIds, because the queries return rows in their own order. Ids with no
        // product row are missing from the result.
        val tuple2List: List<List<Long>> = DataUtils.splitAry(productIds, 999)
        if (tuple2List != null && tuple2List.isNotEmpty()) {
            for (mutableList in tuple2List) {
                val list = session.productDao.queryBuilder()
                    .where(ProductDao.Properties.Id.`in`(mutableList)).list()
                productList.addAll(list)
            }

        }

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
        // indexOf is a linear scan of productIds on every comparison.
        Collections.sort(productList,
            object : Comparator<Product> {
                override fun compare(product: Product, other: Product): Int {
                    val productId = product.id
                    val otherId = other.id
                    val item1Index = productIds.indexOf(productId)
                    val item2Index = productIds.indexOf(otherId)
                    return item1Index - item2Index
                }
            })
        return productList
    }

    /**
     * 获取所有已有的购物车数据
     */
    fun getShopCartDataByProductSku(): Map<String, Map<String, Map<String, String>>> {
        // Builds product id -> SKU id -> {quantity} as strings from the current order's in-memory
        // items, skipping zero quantities and adding up rows of the same SKU. Example: one SKU in
        // a plain group with 2.0 and an attribute group with 1.0 gives quantity 3.0. Inventory
        // orders use stockNumber.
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
        // Returns (false, 0) unless the product has a counted row; otherwise (true, the sum of
        // num, or stockNumber for inventory orders, over all its items in the current order, zero
        // rows included).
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


    /**
     * 获取总价
     */
    fun getTotalPrice(order: Order?, customer: Customer?): BigDecimal {
        // Orphan items are deleted first, so the sums only include items with a matching group. In
        // PDA mode the amount is computed per item with the same rounding as calculationCartCount;
        // otherwise the TotalPrice of the order's groups that have a non-zero item is summed.
        // hidePriceInEnable or a null order gives zero, and so do no rows or a failure.
        clearNoColorGroupItemWithOrderItem()

        val totalPrice = BigDecimal.ZERO
        if (DataManager.getInstance().hidePriceInEnable) {
            return BigDecimal.ZERO
        }

        if (order == null) return totalPrice

        val query: String
        if(MMKVHelper.isPdaMode()) {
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

        try {
            val cursor: Cursor = session.database
                .rawQuery(query, null)
            while (cursor.moveToNext()) {
                val price = BigDecimal.valueOf(cursor.getDouble(0))
                cursor.close()
                return price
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

        // For each product, sums the TotalPrice of groups that have a non-zero item, applies
        // Surtax_rate as a percentage rounded to 2 places, then adds the products together.
        // Example: groups of 60 and 40 for one product at rate 13 give 13.00.
        clearNoColorGroupItemWithOrderItem()
        val value = BigDecimal.ZERO
        if (order == null) {
            return value
        }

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
                val tax = BigDecimal.valueOf(cursor.getDouble(0))
                cursor.close()
                return tax
            }
            cursor.close()
        } catch (e: Exception) {
            return value
        }
        return value
    }



    /**
     * 查询订单商品合计 含税价
     */
    fun getTotalProductTaxPrice(order: Order?): BigDecimal {
        clearNoColorGroupItemWithOrderItem()
        var totalPrice = BigDecimal.ZERO
        if (order == null) return totalPrice
        // Same per-product pattern with Tax_rate: a product whose groups total 200 at rate 6
        // contributes 12.00.
        val sql = "select sum(round(a.${ColorGroupItemDao.Properties.TotalPrice.columnName}*b.${ProductDao.Properties.Tax_rate.columnName} / 100,2)) from" +
                "(select sum(${ColorGroupItemDao.Properties.TotalPrice.columnName}) + 0.0000001 as ${ColorGroupItemDao.Properties.TotalPrice.columnName},${ColorGroupItemDao.Properties.Product_id.columnName} from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.OrderId.columnName} = ${order.id}" +
                " and ${ColorGroupItemDao.Properties.Id.columnName} in (select distinct(${OrderItemDao.Properties.GroupId.columnName}) from ORDER_ITEM where ${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ${OrderItemDao.Properties.Num.columnName} != 0)" +
                " group by ${ColorGroupItemDao.Properties.Product_id.columnName}) as a join PRODUCT as b" +
                " where a.${ColorGroupItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName}"
        try {
            val cursor = session.database.rawQuery(sql, null)
            if (cursor.moveToNext()) {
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
        val order = Shopcart.getInstance().current() ?: return totalWeight
        val sql: String

        // Example for the PDA formula: num 2 with 6 per pack and weight 0.5 adds 6 to the total.
        if (MMKVHelper.isPdaMode()) {
            // pda 模式通过order_item数量乘以每箱的个数,计算出总重量
            sql = StringBuffer().append("select sum(a.${OrderItemDao.Properties.Num.columnName}*a.${OrderItemDao.Properties.Num_per_pack.columnName}*b.${ProductDao.Properties.Weight.columnName}) from ")
                .append("ORDER_ITEM as a join PRODUCT as b where a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and a.${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and a.${OrderItemDao.Properties.Num.columnName} != 0")
                .toString()
        } else {
            // Outside PDA mode, the groups' stored TotalWeight is summed for groups that have a
            // non-zero item.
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
        // Non-zero, non-promotion items at sale 1 for counted products in the current order.
        return session.orderItemDao.queryBuilder().where(
            OrderItemDao.Properties.OrderId.eq(
                Shopcart.getInstance().current().id
            ),
            OrderItemDao.Properties.Product_id.`in`(getProductIds()),
            OrderItemDao.Properties.Num.notEq(0),
            OrderItemDao.Properties.Is_promotion.notEq(1),
            OrderItemDao.Properties.Sale.eq(1)
        ).list()
    }

    /**
     * 是否选择了盘点筛选条件(分类、品牌、年份、季节)
     */
    fun hasCategoryChoose(): Boolean {
        // Checks the four filter keys in turn and stops at the first non-empty one;
        // getSkuProductCount reads the same keys.
        val orderId = Shopcart.getInstance().current().id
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
        // Any attribute group in the current order makes this true.
        val list = session.colorGroupItemDao.queryBuilder()
            .where(
                ColorGroupItemDao.Properties.OrderId
                    .eq(Shopcart.getInstance().current().id),
                ColorGroupItemDao.Properties.Attribute_id.isNotNull()
            ).list()
        return list != null && list.isNotEmpty()
    }


    /**
     * Order matters here. The old helper is opened only to learn its file path, then closed.
     * rootDbPath is set before dbName is read, because the getter may copy that file. Only then is
     * the named database opened and session created. db and session point at this database until
     * SwitchDatabase replaces session.
     */
    fun init(context: Context) {
        val old = OldDbOpenHelper(context)
        val oldDb = old.writableDatabase
        val path = oldDb.path
        oldDb.close()
        rootDbPath = path
        val dbName = dbName

        db = InitOpenHelper(context,dbName).writableDatabase
        session = DaoMaster(db).newSession(IdentityScopeType.None)
    }

    fun initOrderItemPriceSale() {
        // Restores price and sale on every item of the current order.
        val orderItemList = Shopcart.getInstance().current().items
        resetOrderItems(orderItemList)
    }

    /**
     * Restores only price, not sale, on all items of the product's groups in the current order.
     * Each group's cached list is reset after its items are collected, and the order's item cache
     * is reset after the update, so both reload from the database.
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
     * Writes groups, customers, orders and items with insertOrReplace, skipping null lists;
     * attributes are not part of this data.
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
        // Goes through checkOrderItem, so outside PDA mode duplicates are pruned and the write is
        // skipped when the item's SKU is missing.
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
        // Returns the row id from insertOrReplace.
        return session.orderDao.insertOrReplace(order)
    }

    /**
     * True only when the current order has at least one non-zero item of a cart product that still
     * has a PRODUCT row, and every such item has Is_promotion 1.
     */
    fun isAllPromotion(): Boolean {
        val currentOrder = Shopcart.getInstance().current()
        val products = getProducts().map { it.id }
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
        // The inner query counts non-zero rows per SKU in the current order, and the outer query
        // counts SKUs with more than one row, such as a SKU in both a plain and an attribute
        // group.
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
        // Checks the first order item for the SKU in the current order; no item or a zero quantity
        // gives false.
        val orderItem = getOrderItem(sku)
        if (orderItem != null && orderItem.num != 0.0) {
            return orderItem.isAddByRfid(rfidSn)
        }
        return false
    }

    fun isSkuStockEmpty(): Boolean {
        return session.skuStockDao.count() == 0L
    }

    /**
     * In edit mode, products still in the cart are removed from delProducts itself, so a caller
     * that later deletes delProducts keeps them. Otherwise the products' groups and items are
     * deleted in every order and the current order's cache is reset.
     */
    fun onProductRemove(delProducts: MutableList<Product>) {
        if (delProducts.isEmpty()) {
            return
        }
        if (Shopcart.getInstance().current().inEdit()) {
            // 订单编辑状态中，保留这个订单中原有的商品
            val delProductsIds = getProductIds()
            var j = 0
            while (j < delProducts.size) {
                val product = delProducts[j]
                // Decrementing j after removeAt keeps the index on the element that slid into this
                // slot.
                if (product != null && delProductsIds.contains(product.id)) {
                    delProducts.removeAt(j)
                    j--
                }
                j++
            }
        } else {
            // 删除这些商品的色组项和订单项
            for (product in delProducts) {
                if (product != null) {
                    session.colorGroupItemDao.queryBuilder()
                        .where(ColorGroupItemDao.Properties.Product_id.eq(product.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                    session.orderItemDao.queryBuilder()
                        .where(OrderItemDao.Properties.Product_id.eq(product.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                }
            }
            Shopcart.getInstance().current().resetItems()
        }
    }

    /**
     * Same contract as onProductRemove, for SKUs: in edit mode, SKUs with any item in the current
     * order, even at zero quantity, are dropped from delSkus; otherwise their items are deleted
     * across all orders.
     */
    fun onSkuRemove(delSkus: MutableList<Sku>) {
        if (delSkus.isEmpty()) {
            return
        }
        if (Shopcart.getInstance().current().inEdit()) {
            // 订单编辑状态中，保留这个订单中原有的sku
            val delSkusIds = getSkuIds()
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
                val orderItemList =
                    session.orderItemDao.queryBuilder()
                        .where(OrderItemDao.Properties.SkuId.eq(sku.id))
                        .list()
                session.orderItemDao.deleteInTx(orderItemList)
            }
            Shopcart.getInstance().current().resetItems()
        }

    }



    fun pendingOrders(): List<Order> {
        // Orders whose UnPending is not true, oldest update first; getPendingOrderList filters
        // UnPending = 0 and sorts by id instead.
        return session.orderDao.queryBuilder()
                .where(OrderDao.Properties.UnPending.notEq(true))
                .orderAsc(OrderDao.Properties.UpdateTime)
                .list()
    }

    /**
     * Syncs a product's SKUs with detail. SKUs still listed are upserted with dtime 0 and size
     * order; those no longer listed go to onSkuRemove and are then deleted. Example: stored 1, 2,
     * 3 and detail 2, 3, 4 leave stored = [1]. A missing product gets a blank row inserted before
     * update(detail). checkOrderSku then drops order items whose SKU has vanished.
     */
    fun productUpdate(detail: ProductDetail): Product? {
        var product = getProduct(detail.id!!)

        val stored = session.skuDao.queryBuilder()
                .where(SkuDao.Properties.Goods_id.eq(detail.id))
                .list()
        // ids mirrors stored index by index; both are shrunk at the same position, so ids[i]
        // always matches stored[i].
        val ids = ArrayList<Long>(stored.size)
        for (sku in stored) {
            ids.add(sku.id)
        }
        for (sku in detail.sku) {
            sku.dtime = 0
            sku.getOneNumByShop(Shopcart.getInstance().current().warehouse_id, true)
            if (ids.contains(sku.id)) {
                stored.removeAt(ids.indexOf(sku.id))
                ids.remove(sku.id)
            }
        }
        if (detail.sku != null && detail.sku.isNotEmpty()) {
            try {
                val map: HashMap<String, Int?> = HashMap<String, Int?>()
                // Size order follows sizeList: sizes S, M, L give order_by 0, 1, 2 to SKUs with
                // those names; unmatched names keep their order_by, and any exception here is
                // ignored.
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
        // ids now holds the SKUs leaving the product and is handed to Shopcart before deletion; in
        // edit mode onSkuRemove may keep some of them out of the deletion while ids still lists
        // them.
        Shopcart.getInstance().setCurrentProductDeletedSkuIds(ids)
        session.skuDao.insertOrReplaceInTx(detail.sku)
        onSkuRemove(stored)
        session.skuDao.deleteInTx(stored)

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
        // The search runs on the present schema through SearchProductQuery: the first list holds
        // the enabled matches, the second the disabled ones.
        val search = SearchProductQuery(spSetting, onlyExpense)
        return Observable
                .just(query)
                .map { s ->
                    val result = search(s)
                    Tuple2<List<Product>, List<Product>>(result._1, result._2)
                }
    }

    fun queryByItemRef(query: String): Observable<List<Product>> {
        return Observable.just(query)
                .map { s ->
                    try {
                        // Includes disabled products and any Dtime other than 1; a failure gives
                        // an empty list.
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
        // The current order's groups of the product, in Order_by order.
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(product.id), ColorGroupItemDao.Properties.OrderId.`eq`(Shopcart.getInstance().current().id))
                .orderAsc(ColorGroupItemDao.Properties.Order_by)
                .list()
    }

    /**
     * Reads four raw queries from InventorySqlHelper into inventoryData, each in its own try, so a
     * failure in one leaves the others intact. With hidePriceInEnable, every money value is 0.0.
     * The statistics cursors keep the values of their last row.
     */
    fun querySoldInventory(inventoryData: InventoryData): List<UpdateStockItem> {
        val soldSkuList = ArrayList<UpdateStockItem>()
        val hidePriceInEnable = ConfigCenterManager.getPermission().isHidePriceInEnable
        try {
            val soldCursor = session.database.rawQuery(InventorySqlHelper.getSoldSkuSql(), null)
            while (soldCursor.moveToNext()) {
                val skuNo = soldCursor.getString(3);
                // Column 3 is used as the SKU number when it is non-empty; otherwise column 4 is
                // used.
                val updateStockItem = UpdateStockItem(soldCursor.getLong(0), soldCursor.getLong(1),
                        soldCursor.getString(2), if (!skuNo.isNullOrEmpty()) soldCursor.getString(3) else soldCursor.getString(4), soldCursor.getString(5), soldCursor.getString(6), soldCursor.getString(7), if (hidePriceInEnable) 0.0 else soldCursor.getDouble(8))
                soldSkuList.add(updateStockItem)
            }
            soldCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        inventoryData.soldSku = soldSkuList.size

        try {
            val soldStatisticsCursor = session.database.rawQuery(InventorySqlHelper.getSoldStatisticsSql(), null)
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
            val unCheckCursor = session.database.rawQuery(InventorySqlHelper.getUnsettledSql(includeZero, pagerSize, page), null)
            while (unCheckCursor.moveToNext()) {
                val skuNo = unCheckCursor.getString(3);
                // The sixth field is the string 0 when unStockedSkuSetZero is true, and null
                // otherwise.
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

    // PdaCartUtils reloads one product of the PDA cart list, which shows product header rows.
    fun reloadPdaItem(productId: Long?, sort: Int? = null, isIncludeProduct: Boolean = true): List<PdaCartItem> {
        // Produces a header row (type 0) the first time each item ref appears, then one detail row
        // (type 1) per order item. Headers are keyed by item ref, so two products sharing a ref
        // get one header. A productId limits the rows to that product, isIncludeProduct false
        // drops the headers, and stock columns are null while roaming.
        val pdaCartList = ArrayList<PdaCartItem>()
        var cleanStoredId = LinkedHashSet<String>()
        val order = Shopcart.getInstance().current()
        val warehouse_id = order.warehouse_id ?: DataManager.getInstance().config.warehouseId
        val roamStatus = MMKVHelper.getRoamStatus()
        val stockCondition = if (order.isInventoryOrder) "(a.${OrderItemDao.Properties.ConfirmStock.columnName} = 1 OR a.${OrderItemDao.Properties.StockNumber.columnName} != a.${OrderItemDao.Properties.Stock.columnName})" else "a.${OrderItemDao.Properties.Num.columnName} != 0"
        // sort 1 orders by first_time ascending, 2 and 3 by the upper-cased item ref, and anything
        // else, including null, by first_time descending.
        val order_by = when (sort) {
            1 -> "first_time ASC"
            2 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) ASC"
            3 -> "upper(b.${ProductDao.Properties.Item_ref.columnName}) DESC"
            else -> "first_time DESC"
        }

        val sql = StringBuffer().apply {
            append("select ").append(getPdaProperties()).append(" from ")
            append("ORDER_ITEM as a join PRODUCT as b join SKU as c join COLOR_GROUP_ITEM as d join SKU_STOCK as e where ")
            append("a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and ")
            append("a.${OrderItemDao.Properties.SkuId.columnName} = c.${SkuDao.Properties.Id.columnName} and ")
            append("a.${OrderItemDao.Properties.SkuId.columnName} = e.${SkuStockDao.Properties.Sku_id.columnName} and e.${SkuStockDao.Properties.Warehouse_id.columnName} = ? and ")
            append("a.${OrderItemDao.Properties.GroupId.columnName} = d.${ColorGroupItemDao.Properties.Id.columnName} and a.${OrderItemDao.Properties.OrderId.columnName} = ${order.id} and ")
            if (productId != null) {
                append("a.${OrderItemDao.Properties.Product_id.columnName} = $productId and ")
            }
            append("$stockCondition order by $order_by,a.${OrderItemDao.Properties.Product_id.columnName},d.${ColorGroupItemDao.Properties.Order_by.columnName} ASC")
        }
        val parser = JsonParser()
        try {
            val cursor = session.database.rawQuery(sql.toString(), arrayOf(warehouse_id.toString()))
            while (cursor.moveToNext()) {
                if (isIncludeProduct && !cleanStoredId.contains(cursor.getString(0))) {
                    val item = PdaCartItem(
                            itemRef = cursor.getString(0),
                            time = cursor.getLong(16),
                            type = 0,
                            productId = cursor.getLong(11)
                    )
                    cleanStoredId.add(cursor.getString(0))
                    pdaCartList.add(item)
                }
                // Fields come from the getPdaProperties indexes; note that the group id (3) is
                // passed after the attribute id (15).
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

    /**
     * Marks the product and its SKUs with dtime 1, lets onSkuRemove and onProductRemove clean up
     * or prune, then deletes what remains. Returns false when the product is missing, or in edit
     * mode when it is still in the cart, since onProductRemove then empties delProducts; SKUs kept
     * that way remain stored with dtime 1. id must be non-null.
     */
    fun removeProduct(id: Long?): Boolean {
        var isSuccess = false
        val product = getProduct(id!!)
        product?.let {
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
            isSuccess = delProducts.isNotEmpty()
        }
        return isSuccess
    }

    fun switchPortDB() {
        // Reopens session on dbName, so the staff check and possible file copy in the dbName
        // getter run again.
        val app = App.getContext()
        SwitchDatabase(app, dbName)
    }



    fun updateProducts(list: List<Product>) {
            session.productDao.insertOrReplaceInTx(list)
    }

    fun updateOrderSkus(skus: List<Sku>) {
        session.skuDao.insertOrReplaceInTx(skus)
    }

    fun updateSkus(skus: List<Sku>?) {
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
        // Each item goes through checkOrderItem separately, not in one transaction.
        list.forEach { it-> insertOrReplaceOrderItem(it) }
    }

    /**
     * For each activity product id, sets flags on the current order's matching groups and items:
     * issue_type 7 gives NItemsFlag 1 and FullReductionFlag 0, and any other type the reverse.
     * Product ids are compared as strings, each row is updated separately, and a later activity
     * overwrites the flags of an earlier one.
     */
    fun updateActivityFlag(saleActivity: SaleActivity) {
        val order = Shopcart.getInstance().current()
        order?.also { currentOrder->
            saleActivity.activities.forEach { activity->
                if(activity.goods_ids.isNotEmpty()) {
                    for(strProductId in activity.goods_ids) {
                        currentOrder.groupItems.forEach {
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
        // Replaces the whole attribute table: all rows are deleted, then the list is inserted.
        session.attributesDao.deleteAll()
        session.attributesDao.insertOrReplaceInTx(list)
    }

    fun updateColorGroups(colorGroupItems: List<ColorGroupItem>) {
        session.colorGroupItemDao.insertOrReplaceInTx(colorGroupItems)
    }

    fun updateOrder(order: Order) {
        session.orderDao.insertOrReplace(order)
    }

    fun getProductStock(productId: Long, isCurrentShop: Boolean,
                        colorIdList: List<Long>, sizeIdList: List<Long>): Double {
        // Returns the first column of the query built by SkuStockHelper; no row or a failure gives
        // 0.0.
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
        // Enabled products with Dtime 0, in groups made by DataUtils.splitAry with 999; each group
        // is sorted by id descending, and the groups are appended in turn.
        val aryProduct = mutableListOf<Product>()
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

    fun getProduct(item_ref: String, name: String): List<Product> {
        return session.productDao.queryBuilder()
                .where(ProductDao.Properties.Item_ref.eq(item_ref)) .where(ProductDao.Properties.Name.eq(name)).list()
    }

    fun getCurrentCartData(change2pend:Boolean) = getTargetCartData(Shopcart.getInstance().getCurrentOrderId(), change2pend)

    fun initOrderItemPriceSale(product: Product) {
        // Restores price and sale for the product's items in groups that
        // OrderUtils.shouldAddToCart accepts.
        val orderItems = getOrderItemsByProduct(product)
        if(orderItems.isNotEmpty()) {
            orderItems.forEach {
                it.price = it.oldPrice
                it.sale = it.oldSale
            }
            session.orderItemDao.insertOrReplaceInTx(orderItems)
        }
    }

    fun getOrderItem(sku: Sku): OrderItem? {
        // Returns the first of possibly several rows for the SKU in the current order, without
        // removing the others.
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

    fun getOrderItem(sku: Sku, groupId: Long?): OrderItem? {
        // Unlike getOrderItem(sku), this deletes extra rows for the same SKU and group and keeps
        // the first row returned.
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

    fun getOrderItems(): MutableList<OrderItem> {
        // Items from groups that shouldAddToCart accepts, for cart products that still have a
        // PRODUCT row, group by group in Order_by order.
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
        // getProductIds returns a Set, so this calls the Set overload, which applies no Dtime or
        // Disable filter.
        return getProducts(getProductIds())
    }

    fun getColorGroupItems(product: Product?, sku: Sku?, attributeId: Long?): ColorGroupItem? {
        return session.colorGroupItemDao.queryBuilder()
                .where(ColorGroupItemDao.Properties.Product_id.eq(product?.id)
                        , ColorGroupItemDao.Properties.OrderId.eq(Shopcart.getInstance().current().id)
                        , ColorGroupItemDao.Properties.Color_id.eq(sku?.color_id)
                        , ColorGroupItemDao.Properties.Attribute_id.eq(attributeId))
                .unique()
    }

    fun getProducts(productIds: Set<Long>): List<Product> {
        // No Dtime or Disable filter here, unlike getProducts(List).
        val aryProduct = mutableListOf<Product>()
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
