/*
 * Runs a product search through SessionHelper.searchProduct and returns its two result lists, with
 * the expense list first. A local setting picks the sort column, and searchModule picks the order
 * of the search passes.
 */
package net.selderix.mcxd.helper

import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.ProductDao
import net.selderix.mcxd.sp.LocalSettingHelper

class SearchProductQuery(private val searchModule: Int, private val onlyExpense: Boolean) : (String) -> Tuple2<MutableList<Product>, MutableList<Product>> {
    override fun invoke(query: String): Tuple2<MutableList<Product>, MutableList<Product>> {
        val descSettingKey = LocalSettingHelper.getLocalKeySetting("PLUGIN_PRODUCT_SEARCH_RESULT_MODE")
        // Setting 0 or any unknown value sorts by id, 1 sorts by click volume and 2 sorts by
        // item_ref_search_code.
        val order = when (descSettingKey) {
            0 -> ProductDao.Properties.Id
            1 -> ProductDao.Properties.Click_volume
            2 -> ProductDao.Properties.Item_ref_search_code
            else -> ProductDao.Properties.Id
        }
        // Only mode 2 sets this flag, so it is true exactly when the sort column is the search
        // code.
        val descOrderByItemSearchCode = descSettingKey == 2
        val mutableListExpense: MutableList<Product> = mutableListOf()
        val mutableListNoExpense: MutableList<Product> = mutableListOf()
        val index = mutableListOf<Int>()
        // searchModule only reorders the values 1, 2 and 3. Module 2 gives [3, 1, 2], and any
        // value other than 1 or 2 gives [1, 2, 3].
        when (searchModule) {
            1 -> {
                index.add(2)
                index.add(1)
                index.add(3)
            }
            2 -> {
                index.add(3)
                index.add(1)
                index.add(2)
            }
            else -> {
                index.add(1)
                index.add(2)
                index.add(3)
            }
        }
        // Both lists go in empty and the same objects are returned, so whatever they hold
        // afterwards was added by searchProduct.
        SessionHelper.searchProduct(index, descSettingKey, query, onlyExpense, order, descOrderByItemSearchCode, mutableListExpense, mutableListNoExpense)
        return Tuple2.create(mutableListExpense, mutableListNoExpense)
    }
}
