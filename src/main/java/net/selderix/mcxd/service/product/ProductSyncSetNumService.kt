/*
 * Syncs the product catalogue page by page, then applies pending stock amounts to saved order
 * items. Starting the service runs productSync. It fetches page 1, then the remaining pages, and
 * stores each page through DataManager. When that chain completes, productGet requests details for
 * every product id in DataManager.productStockMap. setProductNum then copies each stored amount
 * onto that product's order items, drops the map entry and posts a shopping-cart refresh event.
 */
package net.selderix.mcxd.service.product

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils

import com.solriro.zennelia.common.utils.L

import io.reactivex.Observable

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.ProductDetail
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.NewProductResponse
import net.selderix.mcxd.bean.response.ProductDetailResponse
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.gson.GsonUtils

class ProductSyncSetNumService : Service() {

    /**
     * Each page asks for up to 200 rows, filtered by the utime DataManager currently holds.
     */
    private fun configSyncParams(page: Int): Map<String, String> {
        return Zennelia.ParamsBuilder()
                .put("utime", DataManager.getInstance().utime)
                .put("page", page)
                .put("page_num", 200)
                .put("data_format", "array")
                .build()
    }

    /**
     * 查询商品库存
     */
    @SuppressLint("CheckResult")
    private fun productGet() {
        // Each id gets its own independent request; a failure for one id does not stop the others.
        for (s: String in DataManager.getInstance().productStockMap.keys) {
            Zennelia.Product().detail(Zennelia.ParamsBuilder()
                    .put("id", s)
                    .build())
                    .map { response: ProductDetailResponse ->
                        if (!response.isSuccess) {
                            // Throwing routes this product to the empty error handler, so its
                            // stock entry stays in the map.
                            throw(RuntimeException(response.msg))
                        }
                        val productDetail = response.productDetail
                        val product = SessionHelper.productUpdate(productDetail)
                        product?.skus = productDetail.sku
                        return@map Tuple2<ProductDetail, Product?>(productDetail, product)
                    }
                    .compose(RxUtils.applySchedulers<Tuple2<ProductDetail, Product?>>())
                    .subscribe({ tuple2: Tuple2<ProductDetail, Product?> ->
                        setProductNum(tuple2)
                    }, {

                    }, {

                    }, {

                    })
        }
    }

    /**
     * 同步全部商品、商品规格
     */
    private fun productSync() {

        // Page 1 is fetched alone because its totalPage and isLast decide whether more pages are
        // requested.
        Zennelia.Product().newSync(configSyncParams(1))
                .concatMap { response: NewProductResponse ->
                    if (response.isSuccess) {
                        DataManager.getInstance().onSyncProductAndSku(
                                response.goods_head_array,
                                response.sku_head_array,
                                response.goods_array, response.sku_array)

                        if (response.isLast) {
                            DataManager.getInstance().onUpdateSuccess(response.utime)
                            // A single-page result emits no page lists, so the chain completes and
                            // productGet still runs.
                            return@concatMap Observable.empty<List<Int?>>()
                        } else {
                            val pages: MutableList<Int> = ArrayList()
                            // Builds the page numbers 2..totalPage; for example, totalPage = 4
                            // gives 2, 3, 4.
                            for (i in 0 until response.totalPage - 1) {
                                pages.add(i + 2)
                            }
                            return@concatMap Observable.fromIterable(DataUtils.splitAry(pages, 1))
                        }
                    }
                    // A failed first page also completes empty instead of erroring, so productGet
                    // runs anyway.
                    return@concatMap Observable.empty<List<Int?>>()
                }
                .concatMap { pages: List<Int?> ->
                    val requests: MutableList<Observable<NewProductResponse>> = ArrayList()
                    for (i in pages) {
                        requests.add(Zennelia.Product().newSync(configSyncParams(i!!)))
                    }
                    // concatMap runs one page list at a time, while merge lets the requests inside
                    // a list finish in any order.
                    return@concatMap Observable.merge(requests)
                }
                .map { response: NewProductResponse ->
                    if (!response.isSuccess) {
                        throw(RuntimeException(response.msg))
                    }
                    DataManager.getInstance().onSyncProductAndSku(
                            response.goods_head_array,
                            response.sku_head_array,
                            response.goods_array, response.sku_array)
                    // Only the response flagged as last passes its utime to onUpdateSuccess.
                    if (response.isLast) {
                        DataManager.getInstance().onUpdateSuccess(response.utime)
                    }
                    Any()
                }
                .compose(RxUtils.applySchedulers())
                .doOnComplete {
                    // Runs only after every page has been stored; any error skips productGet, and
                    // subscribe ignores the error.
                    productGet()
                }
                .doOnError {

                }
                .subscribe({}, {})
    }

    /**
     * If no local product matches the id, nothing is written and the stock entry is kept.
     */
    private fun setProductNum(tuple2: Tuple2<ProductDetail, Product?>) {
        val id = tuple2._1.id
        val product = SessionHelper.getProduct(id.toLong())
        if (product != null) {
            val colorGroupItems: List<ColorGroupItem> = Shopcart.getInstance().getColorGroupItem(tuple2._2, tuple2._1, true)
            // The stock map is keyed by product id, then color_id, then size, and its values are
            // amount strings; the entry must exist here.
            val data = DataManager.getInstance().productStockMap[product.id.toString()]!!

            for (colorGroupItem in colorGroupItems) {
                val localAmount = data
                if (!localAmount.isEmpty()) {
                    L.i("默默设置库存数据:" + GsonUtils.getInstance().beanToJson(localAmount))
                    if (colorGroupItem.orderItemList != null) {
                        try {
                            for (i in colorGroupItem.orderItemList) {
                                var amount: String? = null
                                val map = localAmount[colorGroupItem.color_id.toString()]
                                if (map != null) {
                                    // Items without a size look up the "size_none" key.
                                    amount = map[if (i.size == null) "size_none" else i.size]
                                }

                                // Empty or missing amounts leave the item's num unchanged.
                                if (amount != null && !TextUtils.isEmpty(amount)) {
                                    // A value that is not a number throws here, and the catch
                                    // skips the rest of this color group's items.
                                    i.num = amount.toDouble()
                                    SessionHelper.insertOrReplaceOrderItem(i)
                                }
                            }
                        } catch (e: Exception) {
                            L.e("库存赋值的时候出错: " + e.message)
                        }
                    }
                }
            }

            // Removing the entry marks this product's stock as applied, so a later productGet will
            // not request it again.
            DataManager.getInstance().productStockMap.remove(product.id.toString())
            RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_REFRESH_SHOP_CART))
        }
    }

    /**
     * Returns null, so the service cannot be bound and works only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start command begins a new full sync chain; the return value is left to the base
        // Service.
        productSync()
        return super.onStartCommand(intent, flags, startId)
    }
}
