/*
 * Downloads the product and SKU catalogue page by page, saves each page through DataManager and
 * reports progress to a ProductSearchView. Page 1 is requested alone, and its totalPage decides
 * whether more pages follow. DataUtils.splitAry groups those later pages; the groups run one after
 * another, while requests inside a group are merged. Every successful page is saved with
 * onSyncProductAndSku, but the sync time and the product colour groups are committed only on a
 * last page. The whole chain is held in mSubscriptions.
 */
package net.selderix.mcxd.ui.module.product.choose

import androidx.annotation.StringRes
import com.solriro.common.gmbase.bean.Plugin
import io.reactivex.Observable
import net.selderix.mcxd.R
import net.selderix.mcxd.api.ConstantKeyManager
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.response.NewProductResponse
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.DataUtils
import net.selderix.mcxd.util.RxUtils

class ProductSearchPresenter : BaseHttpPresenter<ProductSearchView>() {

    /**
     * Builds the query for one page of 500 records in array format; utime is read from DataManager
     * each time this is called.
     */
    private fun configSyncParams(page: Int): Map<String, String> {
        return Zennelia.ParamsBuilder()
                .put("utime", DataManager.getInstance().utime)
                .put("page", page)
                .put("page_num", 500)
                .put("data_format", "array")
                .build()
    }

    /**
     * Resolves display text for a string resource through ConstantKeyManager rather than through
     * plain getString.
     */
    private fun getKeyText(@StringRes resId: Int): String {
        return ConstantKeyManager.getInstance().getKeyText(resId)
    }

    /**
     * 同步商品数据
     */
    fun productSyncNew() {
        // Progress starts at 5, and the page counter is reset before the first request goes out.
        mView.showSyncProgressBar(getKeyText(R.string.sync_goods_data), 5)
        mView.initSyncCount(0)

        val disposable = Zennelia.Product()
                .newSync(configSyncParams(1))
                .concatMap { response ->
                    if (!response.isSuccess) {
                        // A failed first page ends the stream quietly: no error reaches the
                        // subscriber, so onComplete hides the progress bar and no failure dialog
                        // is shown.
                        Observable.empty()
                    } else {
                        mView.showSyncProgressBar(getKeyText(R.string.sync_goods_data), if (response.isLast) 80 else 20)
                        DataManager.getInstance().onSyncProductAndSku(
                                response.goods_head_array,
                                response.sku_head_array,
                                response.goods_array,
                                response.sku_array,
                                true
                        )
                        // A single page, or a page flagged as last, finishes the sync here; the
                        // empty result means the later stages receive nothing.
                        if (response.isLast || response.totalPage == 1) {
                            DataManager.getInstance().onUpdateSuccess(response.utime)
                            if (!MMKVHelper.getRoamStatus()) {
                                Shopcart.getInstance()
                                        .updateProductColorGroup(SessionHelper.getProducts(), LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false)
                            }
                            Observable.empty()
                        } else {
                            // Lists the remaining page numbers from 2 to totalPage; for example,
                            // totalPage 4 gives [2, 3, 4], while totalPage 1 or less gives an
                            // empty list and the chain completes.
                            val totalPage = response.totalPage - 1
                            val pages = ArrayList<Int>()
                            for (i in 0 until totalPage) {
                                pages.add(i + 2)
                            }
                            if (pages.size > 0) {
                                val splitAry = DataUtils.splitAry(pages, 1)
                                // The total count is the number of groups plus one for page 1,
                                // which is already fetched.
                                mView.initSyncTotalCount(splitAry.size + 1)
                                Observable.fromIterable(splitAry)
                            } else {
                                Observable.empty()
                            }
                        }
                    }
                }
                .concatMap { pages ->
                    val list = ArrayList<Observable<NewProductResponse>>()
                    // Requests every page in one group; merge lets their responses arrive in any
                    // order, while the outer concatMap waits for this group to finish before it
                    // starts the next.
                    for (i in pages) {
                        val observable = Zennelia.Product().newSync(configSyncParams(i))
                        list.add(observable)
                    }
                    Observable.merge(list)
                }
                .map { response ->
                    if (!response.isSuccess) {
                        // Unlike page 1, a failed later page aborts the whole chain and shows its
                        // msg through showSyncFailDialog.
                        throw java.lang.Exception(response.msg)
                    } else {
                        DataManager.getInstance().onSyncProductAndSku(
                                response.goods_head_array,
                                response.sku_head_array,
                                response.goods_array,
                                response.sku_array,
                                true
                        )
                        // Sync time and colour groups are only committed when the server flags a
                        // page as last, and the colour groups, as on page 1, only while not roaming.
                        if (response.isLast) {
                            DataManager.getInstance().onUpdateSuccess(response.utime)
                            if (!MMKVHelper.getRoamStatus()) {
                                Shopcart.getInstance()
                                        .updateProductColorGroup(SessionHelper.getProducts(), LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false)
                            }
                        }
                        // The emitted value is ignored by the empty onNext handler.
                        return@map Any()
                    }
                }
                .compose(RxUtils.applySchedulers())
                .subscribe(
                        { },
                        { e ->
                            mView.showSyncFailDialog(e.message ?: e.toString())
                        },
                        {
                            // Runs only on normal completion, so after an error the progress bar
                            // is not hidden here.
                            mView.hideSyncProgressBar()
                        }
                )
        mSubscriptions.add(disposable)
    }
}
