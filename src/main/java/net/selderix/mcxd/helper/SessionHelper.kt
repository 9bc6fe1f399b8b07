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

object SessionHelper {

    const val DB_NAME = "zennelia"

    const val DB_NAME_TEMP = "zennelia_temp"

    const val INVALID_ID = -1L

    private lateinit var asyncSession: AsyncSession

    private lateinit var db: SQLiteDatabase

    internal lateinit var rootDbPath: String

    internal lateinit var session: DaoSession

    private const val MAX_COUNT = 300

    /**
     * Sorts by the earliest COLOR_GROUP_ITEM time of each order item's product. whereSql and
     * sortStatus are appended verbatim, and the outer query must alias the order item table as
     * "a".
     */
    private fun addTimeSort(buffer: StringBuffer, whereSql: String, sortStatus: String) {
        buffer.append("where $whereSql order by ")
        buffer.append(
            "(select min(${ColorGroupItemDao.Properties.Time.columnName}) from COLOR_GROUP_ITEM where ${ColorGroupItemDao.Properties.Product_id.columnName} = a.${OrderItemDao.Properties.Product_id.columnName}) "
                    + sortStatus
        )
    }

    /**
     * Joins PRODUCT as "b" so rows can be ordered by the product's Item_ref_search_code. The
     * caller's from-clause must alias the order item table as "a".
     */
    private fun addAZSort(buffer: StringBuffer, whereSql: String, sortStatus: String) {
        buffer.append("join PRODUCT as b where a.${OrderItemDao.Properties.Product_id.columnName} = b.${ProductDao.Properties.Id.columnName} and ")
        buffer.append(
            "$whereSql order by b.${ProductDao.Properties.Item_ref_search_code.columnName} $sortStatus"
        )
    }

    /**
     * Pages are zero-based: pageSize 20 with pageIndex 2 gives rows 40–59. Only products with
     * Dtime and Disable both 0 are returned, highest id first.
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
     * Same paging and filters as allProductsEmitter, but products with Cat_id -11 are left out.
     */
    private fun allProductsExceptExpenseEmitter(
        pageSize: Int,
        pageIndex: Int,
        emitter: ObservableEmitter<List<Product>>
    ) {
        emitter.onNext(
            session.productDao.queryBuilder()
                .where(
                    ProductDao.Properties.Cat_id.notEq(-11),
                    ProductDao.Properties.Dtime.eq(0),
                    ProductDao.Properties.Disable.eq(0)
                ).orderDesc(ProductDao.Properties.Id)
                .limit(pageSize)
                .offset(pageSize * pageIndex)
                .list()
        )
        emitter.onComplete()
    }


    private fun getProductByItemCodeEmitter(
        barcode: Barcode,
        emitter: ObservableEmitter<Product>
    ) {
        // Only ITEM_CODE barcodes are looked up; any other type is reported as not found.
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

    private fun getProductByRFIDSnEmitter(
        rfidSn: String,
        emitter: ObservableEmitter<Tuple2<Product?, Sku?>>
    ) {
        // unique() expects at most one SKU per RFID sn. When nothing matches, a pair of nulls is
        // emitted instead of an error.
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

    private fun getProductBySNEmitter(
        sn: String,
        allowExpense: Boolean,
        emitter: ObservableEmitter<Tuple3<List<Product>, List<Sku>, List<Barcode>>>
    ) {
        try {
            // 输入验证
            if (sn.isBlank()) {
                L.e("无效的序列号: 为空")
                emitter.onNext(Tuple3(mutableListOf(), mutableListOf(), mutableListOf()))
                emitter.onComplete()
                return
            }
            
            // 过滤SQL注入风险字符
            val sanitizedSn = sn.replace(Regex("[';\"\\\\]"), "")
            if (sanitizedSn != sn) {
                L.w("序列号含有不安全字符，已过滤: $sn -> $sanitizedSn")
            }
            
            var barcodeList = getBarcodeListBySn(sanitizedSn)
            val skuNoBarcode = DataManager.getInstance().config.appConfig.scanBarcodeIgnoreList
            // Fallback order when no barcode matches: the first 15 characters as a unique code
            // (plugin 249 only), then the SKU sn field as-is, then the sn with each configured
            // number of trailing characters dropped. The first step that finds something wins.
            if (barcodeList.isEmpty()) {
                //唯一码长度不少于15位时尝试截取前15位匹配
                if (DataCenterManager.pluginArray.isPluginEnable(249)) {
                    if (isUniqueBarcode(sanitizedSn)) {
                        if (sanitizedSn.length >= 15) {
                            val sn15 = sanitizedSn.substring(0, 15)
                            L.i("截取前15位重新匹配: $sn15")
                            val barcodeList15 = getBarcodeListBySn(sn15)
                            L.i("截取前15位重新匹配结果是否有: ${barcodeList15.isNotEmpty()}")
                            if (barcodeList15.isNotEmpty()) {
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
                                // A drop length equal to or longer than the sn would leave nothing
                                // to match, so it is skipped. For example, a 12-character sn with
                                // ignore values [2, 12] tries only the first 10 characters.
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
                                    // A barcode is built from the found SKU so the type handling
                                    // below treats it like a real SKU_CODE barcode.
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
                                // Stops at the first ignore length that finds a SKU, so the order
                                // of the configured list decides which length wins.
                                if (skuIn != null) {
                                    break
                                }
                            }
                        }
                    } else {
                        L.i("sku表中查找sn 没有忽略直接找到")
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
                L.i("未找到匹配的条码信息: $sanitizedSn")
                emitter.onNext(Tuple3(products, skus, barcodeList))
            } else {
                barcodeList.forEach {
                    // Each barcode has its own try, so one bad barcode is logged and the remaining
                    // barcodes are still processed.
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

                        // skus collects results across all barcodes. Once any barcode has added a
                        // SKU, every later barcode also looks up its product, even if that barcode
                        // added none.
                        if (skus.isNotEmpty()) {
                            try {
                                // 安全转换商品ID
                                val goodsId = it.goods_id.toLongOrNull()
                                if (goodsId != null) {
                                    // When allowExpense is true, only a product with Cat_id -11 is
                                    // kept. Otherwise any product with this id matches.
                                    val product = if (!allowExpense) {
                                        session.productDao.queryBuilder().where(
                                            ProductDao.Properties.Id.eq(
                                                goodsId
                                            )
                                        ).unique()
                                    } else {
                                        session.productDao.queryBuilder()
                                            .where(ProductDao.Properties.Id.eq(goodsId))
                                            .where(ProductDao.Properties.Cat_id.eq(-11)).unique()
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
        // A null product id is a no-op.
        if (id == null) {
            return
        }
        try {
            val productIdColumn = OrderItemDao.Properties.Product_id.columnName
            val skuIdColumn = OrderItemDao.Properties.SkuId.columnName
            val idColumn = SkuDao.Properties.Id.columnName
            val goodsIdColumn = SkuDao.Properties.Goods_id.columnName
            // Matches order items of this product whose skuId is no longer among that product's
            // SKU ids.
            val sql =
                " where $productIdColumn = $id AND $skuIdColumn not in (select $idColumn from SKU where $goodsIdColumn = $id)"
            val list = session.orderItemDao.queryRaw(sql)
            if (!list.isNullOrEmpty()) {
                deleteOrderItems(list)
                // The cart is reset only when something was deleted. Any exception in this method
                // is swallowed.
                Shopcart.getInstance().current().resetItems()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 创建无属性分组
     */
    private fun createNoAttributeGroup(oriGroup: ColorGroupItem?): ColorGroupItem? {
        // Returns null without writing anything when there is no group or it has no order items.
        if (oriGroup == null || oriGroup.orderItemList.isNullOrEmpty()) {
            return null
        }
        // The id is cleared so the insert creates a new row instead of overwriting the original
        // group.
        val noAttributeGroup = ColorGroupItem.createColorGroupItem(oriGroup, false).apply {
            this.attribute_id = null
            this.attributes = null
            this.id = null
        }
        // The group is inserted first so its generated id exists before the copied items reference
        // it through groupId.
        session.colorGroupItemDao.insert(noAttributeGroup)
        val newItems = mutableListOf<OrderItem>()
        oriGroup.orderItemList.run {
            for (index in 0 until size) {
                val item = this[index]
                // Each copy drops its id and attributes and starts with num 0, so the new group
                // holds the same items with zero quantity.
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

}
