/*
 * Loads the cart's products into batch beans for a selection screen, then applies bulk edits to
 * the beans passed in: price, discount, quantity and removal. Each edit writes straight into the
 * shared Shopcart instance. It walks each bean's colour groups and, where needed, their order
 * items. Price and quantity edits read their parameters from a string map keyed by "mode" and
 * "value", plus "price_type" for price, so "value" must parse as a BigDecimal. refresh fills the
 * view and resets the selection counters inherited from the base presenter.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product

import android.content.Context

import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.BigDecimalUtils.doubleToBigDecimal
import com.solriro.zennelia.common.utils.BigDecimalUtils.equalZero
import com.solriro.zennelia.common.utils.BigDecimalUtils.lessThanZero
import com.solriro.zennelia.common.utils.BigDecimalUtils.moreThanZero
import com.solriro.zennelia.common.utils.BigDecimalUtils.safeAdd
import com.solriro.zennelia.common.utils.BigDecimalUtils.safeMultiply

import io.reactivex.Observable

import java.math.BigDecimal

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.price.DiscountOption
import net.selderix.mcxd.bean.price.DiscountType
import net.selderix.mcxd.bean.price.PriceOption
import net.selderix.mcxd.bean.price.PriceType
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.main.cart.batch.BaseBatchOperationPresenterInterface
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationPresenter
import net.selderix.mcxd.util.CartProductUtils
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.RxUtils

class ProductBatchOperationPresenter : BaseBatchOperationPresenter<ProductBatchOperationView, ProductBatchBean>(), BaseBatchOperationPresenterInterface<ProductBatchBean> {
    override fun refresh() {
        mSubscriptions.add(Observable.create<MutableList<ProductBatchBean>> { subscriber ->
            val products = SessionHelper.getProducts() as MutableList<Product>
            // Sorts the list in place by the locally stored cart sort setting before it is turned
            // into beans, so the emitted order follows that setting.
            CartProductUtils.productSort(LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE"), products)
            subscriber.onNext(Shopcart.getInstance().loadCartProduct(products))
        }.compose(RxUtils.applySchedulers<MutableList<ProductBatchBean>>()).subscribe { list ->
            checkAbleNum = getCheckAbleNum(list)
            checkedNum = 0
            mView.onGetListSuccess(list)
        })
    }

    override fun getCheckAbleNum(list: List<ProductBatchBean>): Int {
        // Only beans whose checkAble() is true are counted, so the total can be smaller than the
        // list size.
        return list.asSequence().count { it.checkAble() }
    }

    override fun changePrice(map: HashMap<String, String>, list: List<ProductBatchBean>) {
        try {
            // The label lets the ratio branch abandon all remaining order items of the current
            // bean at once.
            beanLoop@ for (bean in list) {
                for (item in bean.colorGroupItemList) {
                    for (orderItem in item.orderItemList) {
                        val mode = map["mode"].toString()
                        // Parsed inside the innermost loop, so a missing or non-numeric value
                        // throws on the first item and is caught below before any price is set.
                        var value = BigDecimal(map["value"]!!)
                        val priceType = map["price_type"].toString()
                        var price = BigDecimal.ZERO

                        val product = bean.product
                        val customer = Shopcart.getInstance().customer()
                        val productSku = SessionHelper.getSku(orderItem.skuId)
                        // Base price for "sub" and "ratio": the customer's price for this SKU, or
                        // the order item's current price when price_type is "2".
                        var priceByType = product.getCustomerPrice(customer.vip, customer.type, productSku)
                        if ("2" == priceType) {
                            priceByType = doubleToBigDecimal(orderItem.price)
                        }
                        val priceOption = PriceOption(PriceType.price_custom)

                        when (mode) {
                            "sub" -> {
                                // The value is signed and added, e.g. base 10 with value -15 gives
                                // -5, which is clamped to 0; a positive value raises the price.
                                val computePrice = safeAdd(priceByType, value)
                                price = if (lessThanZero(computePrice)) {
                                    BigDecimal.ZERO
                                } else {
                                    computePrice
                                }
                            }
                            "edit" -> price = value

                            "level" -> {
                                // A value of "1" to "4" picks that SKU price tier and records the
                                // tier as the price type; when no SKU is found the price stays
                                // zero.
                                productSku?.let { sku ->
                                    when (value.toString()) {
                                        "1" -> {
                                            price = sku.defaultPrice.toDouble().toString().toBigDecimal()
                                            priceOption.priceType = PriceType.price_default
                                        }
                                        "2" -> {
                                            price = sku.price_2.toDouble().toString().toBigDecimal()
                                            priceOption.priceType = PriceType.price_2
                                        }
                                        "3" -> {
                                            price = sku.price_3.toDouble().toString().toBigDecimal()
                                            priceOption.priceType = PriceType.price_3
                                        }
                                        "4" -> {
                                            price = sku.price_4.toDouble().toString().toBigDecimal()
                                            priceOption.priceType = PriceType.price_4
                                        }
                                    }
                                }
                            }

                            "ratio" -> {
                                // Positive values are a markup: 0.2 becomes factor 1.2, so 50
                                // turns into 60. Zero or negative values use their absolute value
                                // as the factor: -0.8 gives 0.8, so 50 turns into 40.
                                val moreThanZero = moreThanZero(value)
                                if (moreThanZero) {
                                    //公式为： 原价*（1+值）
                                    value = safeAdd(BigDecimal.ONE, value)
                                }else{
                                    //公式为直接取绝对值；
                                    value = value.abs()
                                }
                                // A zero value gives a zero factor; instead of zeroing prices, the
                                // rest of this bean's items are skipped and the loop moves on to
                                // the next bean.
                                if (equalZero(value)) {
                                    continue@beanLoop
                                }
                                price = safeMultiply(priceByType, value)
                            }

                            else -> {
                            }
                        }
                        // The promotion may apply only when the product has a positive promotion
                        // price that is not below the new price.
                        val canUsePromotion = (product.promotionPrice?.toDouble() ?: 0.toDouble()) > 0 && product.promotionPrice.toDouble().toString().toBigDecimal() >= price
                        priceOption.price = price
                        Shopcart.getInstance().setPrice(product, orderItem, price, true, canUsePromotion)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure is only logged; items priced before it keep their new price and the
            // remaining items are left untouched.
            L.e("改价异常:${e.message}")
        }
    }

    override fun changeDiscount(map: HashMap<String, String>, list: List<ProductBatchBean>) {
        for (bean in list) {
            val discount = BigDecimal(map["value"]!!)
            // The value is the same for every bean, so zero stops the whole loop and no bean gets
            // a discount.
            if (equalZero(discount)) {
                return
            }
            Shopcart.getInstance().setGlobalDiscount(bean.product, DiscountOption(DiscountType.DISCOUNT_CUSTOM, discount))
        }
    }

    override fun changeNum(context: Context, num: BigDecimal, list: List<ProductBatchBean>) {
        for (bean in list) {
            for (item in bean.colorGroupItemList) {
                // Sets every colour group of each bean to the same quantity, reading the
                // auto-attribute and unique-attribute settings on each call.
                OrderUtils.ColorGroupItemSetNumber(context, item, -1, num.toDouble(), LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), OrderUtils.isAutoAttributeGroup(item), DataManager.getInstance().isUniqueAttributeEnable, true, false)
            }
        }
    }

    override fun changeNum(context: Context, map: HashMap<String, String>, list: List<ProductBatchBean>) {
        for (bean in list) {
            for (item in bean.colorGroupItemList) {
                val mode = map["mode"].toString()
                val inputNumber = BigDecimal(map["value"]!!)

                //默认类型
                var tmpNumType = BigDecimal.ONE
                // "edit" sets the whole colour group to the entered number, while "sub" adds the
                // signed number to each order item separately.
                if (mode == "edit") {
                    OrderUtils.ColorGroupItemSetNumber(context, item, -1, inputNumber.toDouble(), LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), OrderUtils.isAutoAttributeGroup(item), DataManager.getInstance().isUniqueAttributeEnable, true, false)
                } else if (mode == "sub") {
                    for (orderItem in item.orderItemList) {
                        // Inventory orders use the stock number and other orders use the ordered
                        // number; items at zero are skipped, so "sub" never adds to empty rows.
                        val oldNum = doubleToBigDecimal(if (Shopcart.getInstance().current().isInventoryOrder) orderItem.stockNumber else orderItem.num)
                        if (equalZero(oldNum)) {
                            continue
                        }

                        // Example: an old count of 3 with value -1 gives 2, and with value 5 gives
                        // 8.
                        val newCount = safeAdd(oldNum, inputNumber)

                        //退货单，数量为负数，不能再减了
                        if (OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().type) && lessThanZero(newCount)) {
                            continue
                        }

                        // changeType comes from setting the number; 1 leads to the
                        // attribute-change path below, and any other result only sends a count
                        // notification for the product.
                        val changeType = OrderUtils.OrderItemSetNumber(context, item, orderItem, newCount.toDouble(), LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), OrderUtils.isAutoAttributeGroup(item), DataManager.getInstance().isUniqueAttributeEnable, true, false)

                        // Stored first without notice, so the call that follows is the one that
                        // announces the change.
                        Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem)

                        if (changeType == 1) {
                            Shopcart.getInstance().insertOrReplaceAndAttributeChange(orderItem, 0)
                        } else {
                            Shopcart.getInstance().notifyCountChanged(item.product_id, -1)
                        }
                    }
                }
            }
        }
    }

    override fun delete(list: List<ProductBatchBean>) {
        for (bean in list) {
            for (item in bean.colorGroupItemList) {
                // Empties each colour group of the bean via OrderUtils, passing -1 as the quantity
                // calls do.
                OrderUtils.clearColorGroupItem(item, -1)
            }
        }
    }

}
