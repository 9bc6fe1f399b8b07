/*
 * Applies batch edits from the cart's SKU batch screen to each given cart line. The supported
 * edits are discount, quantity (fixed or by mode), price (by level, edit, ratio or offset) and
 * deletion. Each line's order item is fetched from SessionHelper by orderItemId and written back
 * through the Shopcart singleton. refresh reloads the cart lines off the main thread via RxUtils,
 * stores the checkable count in checkAbleNum and hands the rows to the view. Every edit
 * dereferences orderItemId with !!, so each line must carry one.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.sku

import android.content.Context
import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.BigDecimalUtils
import io.reactivex.Observable
import java.math.BigDecimal
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.main.cart.batch.BaseBatchOperationPresenterInterface
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationPresenter
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.RxUtils

class SkuBatchOperationPresenter : BaseBatchOperationPresenter<SkuBatchOperationView, SkuBatchBean>(), BaseBatchOperationPresenterInterface<SkuBatchBean> {
    override fun changeDiscount(map: java.util.HashMap<String, String>, list: List<SkuBatchBean>) {
        list.forEach {
            // The value is parsed inside the loop, so a non-numeric value throws. A zero discount
            // returns from changeDiscount itself, not just from this lambda, so no line is
            // updated.
            val value = map["value"]!!
            val discount = BigDecimal(value)
            if (BigDecimalUtils.equalZero(discount)) return
            if (it.pdaCartItem.productId != null) {
                Shopcart.getInstance()
                        .setDiscount(SessionHelper.getOrderItem(it.pdaCartItem.orderItemId!!), discount, 0, true)
            }
        }
    }

    /**
     * Sets every line to the same quantity.
     */
    override fun changeNum(context: Context, num: BigDecimal, list: List<SkuBatchBean>) {
        list.forEach {
            val productGroup = it.pdaCartItem.colorGroupId?.let { id -> SessionHelper.getColorGroup(id.toLong()) }
            val pdaCartItem = SessionHelper.getOrderItem(it.pdaCartItem.orderItemId!!)
            val result = OrderUtils.OrderItemSetNumber(
                    context,
                    productGroup,
                    pdaCartItem, num.toDouble(),
                    LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE),
                    OrderUtils.isAutoAttributeGroup(productGroup),
                    DataManager.getInstance().isUniqueAttributeEnable, true,
                    false)
            // The item is first saved silently. Then a result of 1 from OrderItemSetNumber takes
            // the attribute-change save, and any other result only notifies a count change for the
            // group's product.
            Shopcart.getInstance().insertOrReplaceWithoutNotice(pdaCartItem)
            if (result == 1) {
                Shopcart.getInstance().insertOrReplaceAndAttributeChange(pdaCartItem, 0)
            } else {
                Shopcart.getInstance().notifyCountChanged(productGroup?.product_id, -1)
            }
        }
    }

    override fun changePrice(map: java.util.HashMap<String, String>, list: List<SkuBatchBean>) {
        list.forEach {
            val productId = it.pdaCartItem.productId
            if (productId != null) {
                val product = SessionHelper.getProduct(productId.toLong())
                if (product != null) {
                    // Missing "mode" or "price_type" keys become the string "null". An unknown
                    // mode falls to the else branch and sets the price to zero.
                    val mode = map["mode"].toString()
                    val value = map["value"]!!
                    var inputNumber: BigDecimal = BigDecimal(value)
                    val priceType = map["price_type"].toString()
                    var newPrice = BigDecimal.ZERO

                    val shopcart = Shopcart.getInstance()
                    val customer = shopcart.customer()
                    val searchSku = SessionHelper.getSku(it.pdaCartItem.skuId!!)
                    // The customer price for the customer's vip level, type and SKU is the base
                    // for the ratio and sub modes. When price_type is "2", the line's current
                    // price is used instead.
                    var defaultPrice = product.getCustomerPrice(customer.vip, customer.type, searchSku)
                    if ("2" == priceType) {
                        defaultPrice = BigDecimalUtils.doubleToBigDecimal(it.pdaCartItem.price)
                    }
                    when (mode) {
                        "level" -> {
                            if (searchSku != null) {
                                // The input must print exactly as "1" to "4". For example, "2"
                                // picks price_2, but "2.0" matches nothing and leaves the price at
                                // zero, as does a missing SKU.
                                when (inputNumber.toString()) {
                                    "1" -> newPrice = BigDecimal(searchSku.defaultPrice.toDouble().toString())
                                    "2" -> newPrice = BigDecimal(searchSku.price_2.toDouble().toString())
                                    "3" -> newPrice = BigDecimal(searchSku.price_3.toDouble().toString())
                                    "4" -> newPrice = BigDecimal(searchSku.price_4.toDouble().toString())
                                }
                            }
                            inputNumber = newPrice
                        }
                        "edit" -> {}
                        "ratio" -> {
                            // A positive input is added to one: 0.1 gives 1.1, so a base of 50
                            // becomes 55. Otherwise the absolute value is used: -0.8 gives 0.8, so
                            // 50 becomes 40. An input of zero skips the line.
                            val ratio = if (BigDecimalUtils.moreThanZero(inputNumber)) BigDecimalUtils.safeAdd(BigDecimal.ONE, inputNumber) else inputNumber.abs()
                            if (BigDecimalUtils.equalZero(ratio)) return@forEach
                            inputNumber = BigDecimalUtils.safeMultiply(defaultPrice, ratio)
                        }
                        "sub" -> {
                            // The input is an offset, so 50 plus -5 gives 45. A result below zero
                            // is replaced by zero.
                            inputNumber = BigDecimalUtils.safeAdd(defaultPrice, inputNumber)
                            if (BigDecimalUtils.lessThanZero(inputNumber)) {
                                inputNumber = newPrice
                            }
                        }
                        else -> inputNumber = newPrice
                    }
                    val promotionPrice = searchSku?.promotionPrice
                    // The promotion flag holds only when the SKU has a positive promotion price
                    // not below the new price. For example, a promotion price of 30 with a new
                    // price of 28 gives true.
                    val isPromotion = promotionPrice != null && promotionPrice.toDouble() > 0 && BigDecimal(promotionPrice.toDouble().toString()) >= inputNumber
                    shopcart.setPrice(product, SessionHelper.getOrderItem(it.pdaCartItem.orderItemId!!), inputNumber, true, isPromotion)
                }
            }
        }
    }


    /**
     * Clears each line, passing whether the current order is an inventory order, then notifies a
     * count change for its product.
     */
    override fun delete(list: List<SkuBatchBean>) {
        list.forEach {
            OrderUtils.clearOrderItem(Shopcart.getInstance().current().isInventoryOrder, SessionHelper.getOrderItem(it.pdaCartItem.orderItemId!!))
            Shopcart.getInstance().notifyCountChanged(it.pdaCartItem.productId, -1)
        }
    }

    /**
     * Counts the rows whose checkAble() returns true.
     */
    override fun getCheckAbleNum(list: List<SkuBatchBean>): Int {
        var result = 0
        list.forEach {
            if (it.checkAble()) result++
        }
        return result
    }

    override fun refresh() {
        // Emits the reloaded list once, sorted by the CART_SORT_TYPE setting, and never completes.
        // The subscription is kept in mSubscriptions.
        val observable = Observable.create<MutableList<SkuBatchBean>> { subscriber ->
            val all = SessionHelper.reloadPdaItem(null, LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE"), false)
            val result = mutableListOf<SkuBatchBean>()
            all.forEach {
                result.add(SkuBatchBean(it, false))
            }
            subscriber.onNext(result)
        }.compose(RxUtils.applySchedulers())
        mSubscriptions.add(
                observable.subscribe {
                    // checkAbleNum is updated before the view gets the rows.
                    checkAbleNum = getCheckAbleNum(it)
                    mView.onGetSkuListSuccess(it)
                }
        )
    }

    /**
     * The "edit" mode sets the quantity to the value. The "sub" mode adds the value to the current
     * quantity, using stockNum on inventory orders and num otherwise: 3 plus -1 gives 2. Any other
     * mode sets the quantity to 1.
     */
    override fun changeNum(context: Context, map: java.util.HashMap<String, String>, list: List<SkuBatchBean>) {
        list.forEach {
            val mode = map["mode"].toString()
            val value = map["value"]!!
            var inputNumber: BigDecimal = BigDecimal(value)
            var newNumber = BigDecimal.ONE
            when (mode) {
                "edit" -> {
                    newNumber = inputNumber
                }
                "sub" -> {
                    val time = BigDecimalUtils.doubleToBigDecimal(if (Shopcart.getInstance().current().isInventoryOrder) it.pdaCartItem.stockNum else it.pdaCartItem.num)
                    newNumber = BigDecimalUtils.safeAdd(time, inputNumber)
                }
            }
            // When checkDocReturnOrder holds for the current order type, a negative quantity skips
            // this line.
            if (OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().type) && BigDecimalUtils.lessThanZero(newNumber)) return@forEach
            val productGroup = it.pdaCartItem.colorGroupId?.let { id -> SessionHelper.getColorGroup(id.toLong()) }
            val pdaCartItem = SessionHelper.getOrderItem(it.pdaCartItem.orderItemId!!)
            val result = OrderUtils.OrderItemSetNumber(
                    context,
                    productGroup,
                    pdaCartItem,
                    newNumber.toDouble(),
                    LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE),
                    OrderUtils.isAutoAttributeGroup(productGroup),
                    DataManager.getInstance().isUniqueAttributeEnable, true,
                    false)
            Shopcart.getInstance().insertOrReplaceWithoutNotice(pdaCartItem)
            if (result == 1) {
                Shopcart.getInstance().insertOrReplaceAndAttributeChange(pdaCartItem, 0)
            } else {
                Shopcart.getInstance().notifyCountChanged(productGroup?.product_id, -1)
            }
        }
    }
}
