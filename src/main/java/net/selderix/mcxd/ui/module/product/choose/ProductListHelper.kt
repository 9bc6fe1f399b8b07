/*
 * Prepares product lists for display. It can replace each product with its session copy carrying a
 * freshly calculated showStock, then sorts by the requested order. getSortedList calls
 * calculateShowStock itself, and only for the stock orders, so showStock is recalculated whenever
 * it is about to be compared.
 */
package net.selderix.mcxd.ui.module.product.choose

import java.util.Collections
import java.util.Locale

import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper

class ProductListHelper {
    fun calculateShowStock(list: List<Product>, colorIdList: List<Long>, sizeIdList: List<Long>, isNeedCalculateStock: Boolean): List<Product> {
        var list = list
        val tempResultList = ArrayList<Product>()
        // When this applies, the result holds only products that SessionHelper.getProduct finds,
        // as the session instances, with stock recalculated for the given color and size ids.
        // Otherwise the input list is returned unchanged.
        if (isNeedCalculateStock && EnableCenter.isProductListNeedShowStock()) {
            val listResult = ArrayList<Product>()
            listResult.addAll(list)
            for (product in listResult) {
                val oldProduct = SessionHelper.getProduct(product.id)
                if (null != oldProduct) {
                    // A stored setting value of 1 selects the all-stock display mode.
                    val isShowAllStock = 1 == LocalSettingHelper.getLocalKeySetting("product_list_stock_show_mode")
                    oldProduct.calculateShowStock(isShowAllStock, colorIdList, sizeIdList)
                    tempResultList.add(oldProduct)
                }
            }
            list = tempResultList
        }
        return list
    }

    fun getSortedList(list: List<Product>, colorIdList: List<Long>, sizeIdList: List<Long>, orderBy: Int): List<Product> {
        var list = list
        val isSortByStock: Boolean
        isSortByStock = if (3 == orderBy || 4 == orderBy) true else false
        list = calculateShowStock(list, colorIdList, sizeIdList, isSortByStock)
        // A process-wide system property, set before every sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
        // Sorts the list in place. For example, orderBy 3 puts the highest showStock first and 4
        // the lowest. Orders 0 and any unknown value put the largest id first, 1 the smallest, and
        // 2 sorts by uppercased item_ref.
        Collections.sort(list) { o1: Product, o2: Product ->
            when (orderBy) {
                0 -> return@sort o2.id.compareTo(o1.id) // 按 id 降序
                1 -> return@sort o1.id.compareTo(o2.id) // 按 id 升序
                2 -> return@sort o1.item_ref.uppercase(Locale.getDefault()).compareTo(o2.item_ref.uppercase(Locale.getDefault())) // 按货号升序排序
                3 ->           //显示库存时, 按库存分别降序&升序排列
                    return@sort o2.showStock.compareTo(o1.showStock)
                4 -> return@sort o1.showStock.compareTo(o2.showStock)
                else -> return@sort  o2.id.compareTo(o1.id) // 按 id 降序
            }
        }
        return list
    }
}
