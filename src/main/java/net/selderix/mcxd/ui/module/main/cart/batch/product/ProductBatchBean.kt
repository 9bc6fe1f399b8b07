/*
 * Wraps one cart product with its colour groups and cart rows so a batch-edit list can show its
 * totals, images, discount and promotion state, with isChecked holding the selection. Quantities
 * and prices are summed over colorGroupItemList through OrderUtils, while subtotal strings are
 * read from the first cart row whose product matches and whose type is 0. checkAble gates
 * selection on a local plugin setting and on the attributes of ordered items.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product

import android.text.TextUtils

import com.solriro.common.gmbase.bean.Plugin
import java.math.BigDecimal
import java.util.HashSet

import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.main.ShopCartAdapter
import net.selderix.mcxd.util.OrderUtils

class ProductBatchBean(var product: Product, var colorGroupItemList: List<ColorGroupItem>, var cartItemList: List<ShopCartAdapter.CartItem>, var isChecked: Boolean = false) {
    /**
     * Sums OrderUtils.getTotalPrice over every colour group with factor 1.0, then formats the sum
     * with price precision; with no groups it formats zero.
     */
    fun getPriceBeforeDiscount(): String {
        var priceBeforeDiscount = BigDecimal.ZERO
        for (sizeItem in colorGroupItemList) {
            priceBeforeDiscount = priceBeforeDiscount!!.add(OrderUtils.getTotalPrice(sizeItem, product, 1.0, false))
        }
        return PrecisionStrategyHelper.bigDecimalToString(priceBeforeDiscount, PrecisionAndStrategy.PRICE, true)
    }

    /**
     * Packs of 6 and 6 give 6, while 6 and 12 give 1; an empty group list also gives 1.
     */
    fun getPackageNum(): Int {
        return if (isAllPackageNumSame()) colorGroupItemList[0].num_per_pack.toInt() else 1
    }


    /**
     * Distinct attribute ids of order items with a non-zero quantity; items without attributes are
     * skipped, and the list order follows the HashSet.
     */
    val attributeList: List<Long>
        get() {
            val set = HashSet<Long>()
            for (colorGroupItem in colorGroupItemList) {
                for (item in colorGroupItem.orderItemList) {
                    if (item.num != 0.toDouble()) {
                        if (item.attributes != null) {
                            set.add(item.attributes.id)
                        }
                    }
                }
            }
            val list = ArrayList<Long>()
            list.addAll(set)
            return list
        }

    // not checkable when local plugin setting -303 is on and items carry attributes
    fun checkAble(): Boolean {
        if (LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)) {
            if (attributeList.isNotEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Text before the first '(' of the matching row's second subtotal field, so '12(3)' gives
     * '12'; '0' when no row matches.
     */
    val numX1: String
        get() {
            for (item in cartItemList) {
                if (item.product == product && item.type == 0) {
                    return item.sutotal._2.split("(").toTypedArray()[0]
                }
            }
            return "0"
        }

    val discount: String
        get() = Shopcart.getInstance().getDetailDiscountRange(product)

    /**
     * True only for exactly one distinct num_per_pack value, so an empty group list is false.
     */
    fun isAllPackageNumSame(): Boolean {
        val set = HashSet<Number>()
        for (sizeItem in colorGroupItemList) {
            set.add(sizeItem.num_per_pack)
        }
        return set.size == 1
    }

    /**
     * Takes the first sku of the first group that has skus; a null first sku moves the search on
     * to the next group.
     */
    val fullImgList: List<String>
        get() {
            for (sizeItem in colorGroupItemList) {
                if (sizeItem.skuList != null && sizeItem.skuList.size > 0) {
                    val sku = sizeItem.skuList[0]
                    if (sku != null) {
                        return sku.fullImgs
                    }
                }
            }
            return emptyList()
        }

    /**
     * Same search as fullImgList, returning pic_url, or an empty string when it finds nothing.
     */
    val firstPicUrl: String
        get() {
            for (sizeItem in colorGroupItemList) {
                if (sizeItem.skuList != null && sizeItem.skuList.size > 0) {
                    val sku = sizeItem.skuList[0]
                    if (sku != null) {
                        return sku.pic_url
                    }
                }
            }
            return ""
        }

    /**
     * Sku of the first order item with a positive quantity, scanning groups in order; null when
     * nothing is ordered.
     */
    val firstSku: Sku?
        get() {
            for (sizeItem in colorGroupItemList) {
                if (sizeItem.orderItemList != null && sizeItem.orderItemList.size > 0) {
                    for (orderItem in sizeItem.orderItemList) {
                        if (orderItem.num.toDouble() > 0.0) {
                            return SessionHelper.getSku(orderItem.skuId)
                        }
                    }
                }
            }
            return null
        }

    /**
     * Sum of OrderUtils.getRealTotalNumber over all colour groups, zero when there are none.
     */
    fun getNumWithPackage(isPackageMode: Boolean): BigDecimal {
        var num: BigDecimal = BigDecimal.ZERO
        for (item in colorGroupItemList) {
            num = num.add(OrderUtils.getRealTotalNumber(item))
        }
        return num
    }


    /**
     * First subtotal field of the first matching type 0 row that has one; '0' otherwise.
     */
    fun getPriceAfterDiscount(): String {
        for (item in cartItemList) {
            if (item.product == product && item.type == 0) {
                if (item.sutotal != null) {
                    if (item.sutotal._1 != null) {
                        return item.sutotal._1
                    }
                }
            }
        }
        return "0"
    }


    /**
     * True only when no group has discountStatus 0 or 1; an empty list gives true.
     */
    val isAllDiscountAfterDiscount: Boolean
        get() {
            var isAllDiscountAfterDiscount = true
            for (item in colorGroupItemList) {
                if (1 == item.discountStatus || 0 == item.discountStatus) {
                    isAllDiscountAfterDiscount = false
                }
            }
            return isAllDiscountAfterDiscount
        }

    /**
     * Same rule applied to promotionStatus: any group at 0 or 1 makes it false.
     */
    fun isAllPromotion(): Boolean {
        var isAllPromotion = true
        for (item in colorGroupItemList) {
            if (1 == item.promotionStatus || 0 == item.promotionStatus) {
                isAllPromotion = false
            }
        }
        return isAllPromotion
    }

    /**
     * True when any group's discountStatus differs from 0; false for an empty list.
     */
    fun hasDiscountAfterDiscount(): Boolean {
        var isAllDiscountAfterDiscount = false
        for (item in colorGroupItemList) {
            if (0 != item.discountStatus) {
                isAllDiscountAfterDiscount = true
            }
        }
        return isAllDiscountAfterDiscount
    }



    /**
     * Returns true at the first group for which OrderUtils.isAllDiscountTen is false.
     */
    fun hasDiscount(): Boolean {
        for (item in colorGroupItemList) {
            if (!OrderUtils.isAllDiscountTen(item)) {
                return true
            }
        }
        return false
    }

    fun hasPromotion(): Boolean {
        var has = false
        for (item in colorGroupItemList) {
            if (item.hasPromotion()) {
                has = true
            }
        }
        return has
    }

    /**
     * True when any group carries a non-empty remark.
     */
    fun hasRemark(): Boolean {
        var has = false
        for (item in colorGroupItemList) {
            if (!TextUtils.isEmpty(item.remark)) {
                has = true
            }
        }
        return has
    }
}
