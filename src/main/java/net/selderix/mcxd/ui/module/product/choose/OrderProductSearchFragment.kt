/*
 * Specializes ProductSearchFragment for adding products to an order. Search results are appended
 * to the inherited product list, and the empty view is shown or hidden depending on whether
 * anything was found. The search button is made visible once the base view exists.
 */
package net.selderix.mcxd.ui.module.product.choose

import android.os.Bundle
import android.view.View

import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.Product

/**
 * 单据中添加商品的搜索界面
 *
 */
class OrderProductSearchFragment : ProductSearchFragment<ProductSearchPresenter>() {
    /**
     * Only the first list of the pair is used. An empty one shows the empty view and leaves
     * products untouched.
     */
    override fun assembleData(result: Tuple2<List<Product>, List<Product>>) {
        if (result._1.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE)
        } else {
            products.addAll(result._1)
            emptyView.setVisibility(View.GONE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchButton.setVisibility(View.VISIBLE)
    }

    companion object {
        /**
         * Returns the base type. Split mode goes into the arguments Bundle, so it survives
         * fragment recreation.
         */
        fun getInstance(isSplit: Boolean): ProductSearchFragment<ProductSearchPresenter> {
            val fragment: ProductSearchFragment<ProductSearchPresenter> = OrderProductSearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_split_mode", isSplit)
            fragment.arguments = bundle
            return fragment
        }
    }
}
