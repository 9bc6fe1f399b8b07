/*
 * Serves ProductPositionView. bind sends a position name and the chosen products' ids to the
 * server. The two search methods each look up one product and report onSearchSuccess or
 * onSearchFail. searchProduct runs asynchronously and its disposable is kept in mSubscriptions,
 * while searchProductById answers synchronously on the calling thread. Results always reach the
 * screen through mView callbacks.
 */
package net.selderix.mcxd.ui.module.product.position

import com.solriro.zennelia.common.tuple.Tuple3

import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnProgressRequestCallback
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.gson.GsonUtils

class ProductPositionPresenter : BaseHttpPresenter<ProductPositionView>() {

    fun bind(position: String, productList: List<Product>) {
        val positionMap = HashMap<String, String>()
        positionMap["position_name"] = position
        val positionRequestMap = HashMap<String, String>()
        // The attribute param is itself a JSON string holding only position_name.
        positionRequestMap["attribute"] = GsonUtils.getInstance().beanToJson(positionMap)

        val filterMap = HashMap<String, Any>()
        val ids = ArrayList<Any?>()
        for (product in productList) ids.add(product.id)
        // For products with ids 5 and 9, filter becomes JSON holding ids [5, 9] with disable and
        // select_all as the string "0", and quantity is sent as 2.
        filterMap["ids"] = ids
        filterMap["disable"] = "0"
        filterMap["select_all"] = "0"
        val requestMap = HashMap<String, String>()
        requestMap["filter"] = GsonUtils.getInstance().beanToJson(filterMap)

        val call = Zennelia.Product().bindPosition(Zennelia.ParamsBuilder()
                .putAll(positionRequestMap)
                .putAll(requestMap)
                .put("quantity", productList.size)
                .build())
                .compose(RxUtils.applySchedulers())
        // Only the success path is handled here, and it calls onBindSuccess.
        call.subscribe(object : OnProgressRequestCallback<Response>(mView) {
            override fun onResponse(response: Response) {
                mView.onBindSuccess()
            }
        })
    }

    fun searchProduct(input: String) {
        val disposable = SessionHelper.getProductBySN(input,false).compose(RxUtils.applySchedulers())
                .subscribe({
                    // Only the first match is used. An empty result and a lookup error both end in
                    // onSearchFail.
                    if (it!!._1!!.isEmpty()) {
                        mView.onSearchFail()
                    } else {
                        mView.onSearchSuccess(it._1!![0])
                    }
                }, {
                    mView.onSearchFail()
                })
        mSubscriptions.add(disposable)
    }

    fun searchProductById(id: Long) {
        // A null result means no match and goes to onSearchFail.
        val product = SessionHelper.getProductById(id);
        if (product != null) {
            mView.onSearchSuccess(product)
        } else {
            mView.onSearchFail()
        }
    }
}
