/*
 * Gathers checkout helpers: the automatic cut-off ("to zero") calculation and the alert dialogs
 * shown when placing an order fails. getToZeroPriceBySetting reads the current cart's ToZeroRule
 * from Shopcart and returns a pair: a digit count and the amount to take off the total. The dialog
 * helpers take a PlaceOrderResponse and show its message. One of them closes the activity on
 * confirm, and another retries the order through CashActivity.doPlaceOrder after setting a flag on
 * CashSession. Texts come from string resources or from ConstantKeyManager through getKeyText.
 */
package net.selderix.mcxd.ui.module.pay.cash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.view.Display
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import java.math.BigDecimal

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import net.selderix.mcxd.R
import net.selderix.mcxd.api.ConstantKeyManager
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.MutableTuple2
import net.selderix.mcxd.bean.ToZeroRule
import net.selderix.mcxd.bean.response.PlaceOrderResponse
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper

object CashUtils {

    /**
     * 根据收银设置，获取自动抹零价格
     * 获取结算小数位
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun getToZeroPriceBySetting(totalPrice: BigDecimal, title: TextView?): MutableTuple2<Int, BigDecimal> {
        // The rule is read from the current cart on every call, so the result follows whichever
        // cart is current.
        val toZeroRule: ToZeroRule =
            Shopcart.getInstance().current().orderSet.toZeroRule
        val autoCalculate: Boolean = toZeroRule.isAutoCalculate()
        // When auto calculation is off, the result is the fixed pair (7, 0) with nothing cut; the
        // two early exits below return the same pair.
        if (!autoCalculate) return MutableTuple2(
            7,
            BigDecimal.ZERO
        )

        val dotPosition: Int = toZeroRule.dotPosition
        val swipeMode: Int = toZeroRule.swipeMode

        // 小数点等于'Integer.MAX_VALUE'，不抹零
        if (dotPosition == Int.MAX_VALUE) return MutableTuple2(
            7,
            BigDecimal.ZERO
        )

        // The label is switched to the auto-cut text before the no-cut check below, so it changes
        // even when that check then returns (7, 0).
        title?.text = getKeyText(R.string.public_auto_cut)
        val value = MutableTuple2(dotPosition, BigDecimal.ZERO)

        // The total is formatted through PrecisionStrategyHelper and the dot is removed, so the
        // string length counts the digits on both sides of the point.
        val totalStrNoDot = PrecisionStrategyHelper.bigDecimalToString(
            totalPrice,
            PrecisionAndStrategy(BigDecimal.ROUND_DOWN, 13),
            false,
            true
        )
            .replace(Regex("\\."), "")
        val totalPriceIntLength = totalStrNoDot.length
        val integerSface = totalStrNoDot.length - 7
        // decimalSface is 2 when the digit string has at most 7 characters, 1 at 8 characters and
        // 0 at 9 or more; below 7 characters integerSface is negative, and the first test covers
        // that case.
        val decimalSface = if (totalPriceIntLength < 7 || integerSface == 0) {
            2
        } else if (integerSface == 1) {
            1
        } else {
            0
        }

        // Totals under 1, and totals with too few digits for the requested negative position, are
        // not cut.
        if (totalPrice < BigDecimal.ONE || totalPriceIntLength - 2 <= -1 * dotPosition) {
            // 无需抹零
            return MutableTuple2(
                7,
                BigDecimal.ZERO
            )
        }

        // Example: dotPosition 1 with decimalSface 2 gives 1 - 2 + 7 = 6.
        value._1 = dotPosition - decimalSface + 7

        /*
          1:只进不舍
          BigDecimal.ROUND_UP
          2:四舍五入
          BigDecimal.ROUND_HALF_UP
          其他:只舍不进
          BigDecimal.ROUND_DOWN
         */
        if (swipeMode == 1 || swipeMode == 2) {
            var wantValue: BigDecimal
            val roundingMode: Int = if (swipeMode == 1) BigDecimal.ROUND_UP else BigDecimal.ROUND_HALF_UP
            if (dotPosition >= 0) {
                //不需要抹零位数
                if (dotPosition == 2 && roundingMode == BigDecimal.ROUND_UP) {
                    value._2 = BigDecimal.ZERO
                }
                wantValue = totalPrice.setScale(dotPosition, roundingMode)
                value._2 = getToZero(totalPrice, wantValue)
            } else {
                // A negative position cuts integer digits: with dotPosition -1 and half-up
                // rounding, 1234.56 becomes 123.456, rounds to 123 and scales back to 1230, so the
                // cut is 4.56.
                wantValue = totalPrice.scaleByPowerOfTen(dotPosition)
                    .setScale(0, roundingMode)
                    .scaleByPowerOfTen(abs(dotPosition))
                value._2 = getToZero(totalPrice, wantValue)
            }
        } else {
            var wantValue: BigDecimal
            // Truncation path: 1234.56 at dotPosition 1 becomes 12345.6, truncates to 12345 and
            // scales back to 1234.5, leaving a cut of 0.06.
            if (dotPosition >= 0) {
                //不需要抹零位数
                //只舍不进
                wantValue = totalPrice.scaleByPowerOfTen(dotPosition).setScale(0, BigDecimal.ROUND_DOWN).scaleByPowerOfTen(
                    -dotPosition
                )
                value._2 = getToZero(totalPrice, wantValue)
            } else {
                wantValue = totalPrice.scaleByPowerOfTen(dotPosition).setScale(0, BigDecimal.ROUND_DOWN).scaleByPowerOfTen(abs(
                    abs(
                        dotPosition
                    )
                )
                )
                value._2 = getToZero(totalPrice, wantValue)
            }
        }
        return value
    }

    /**
     * A positive result lowers the total; a negative one means rounding put the target above the
     * total.
     */
    private fun getToZero(totalPrice: BigDecimal, targetPrice: BigDecimal) =
        totalPrice.subtract(targetPrice)

    @JvmStatic
    fun onErrorNotExist(activity: Activity, response: PlaceOrderResponse) {
        // Builds one line per missing SKU id; ids with no local SKU are skipped, and a SKU whose
        // product is missing gets a placeholder line.
        val notExistIds = response.notExistSkuIds
        val notExistStrs: MutableList<CharSequence> = ArrayList()
        if (notExistIds != null && notExistIds.size > 0) {
            val itemStr: String = activity.resources.getString(R.string.item_Num)
            val colorStr: String = activity.resources.getString(R.string.public_color)
            for (skuId in notExistIds) {
                val sku: Sku = SessionHelper.getSku(skuId) ?: continue
                val product: Product? = SessionHelper.getProduct(sku.goods_id)
                if (product == null) {
                    notExistStrs.add("$itemStr： 无")
                    continue
                }
                notExistStrs.add(
                    itemStr + "：" + product.item_ref + "      " +
                            colorStr + "：" + sku.color_name)
            }
        }

        // The dialog is shown even when the list is empty, leaving only the title; the items have
        // no click listener.
        val builder = AlertDialog.Builder(activity).setTitle(response.msg)
            .setItems(notExistStrs.toTypedArray(), null)
        val dialog = builder.create()

        // 列表对话框高度设为屏幕高度的一半
        val display: Display = activity.windowManager.defaultDisplay
        val lp = dialog.window?.attributes
        lp?.height = (display.height * 0.5).toInt()
        dialog.window?.attributes = lp
        dialog.show()

    }

    /**
     * 下单失败提示，确认后关闭页面
     */
    @JvmStatic
    fun onErrorPriceChange(activity: Activity, response: PlaceOrderResponse) {
        // The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
        AlertDialog.Builder(activity).setTitle(R.string.public_tips).setCancelable(false)
                .setMessage(response.msg)
                .setPositiveButton(
                    R.string.public_OK
                ) { dialog, which -> activity.finish() }.show()
    }

    /**
     * 下单超出欠款额度/信用额度，直接返回
     * 下单超出欠款额度/信用额度，提示
     */
    @JvmStatic
    fun onPlaceOrderControlOverdraft(activity: CashActivity, response: PlaceOrderResponse) {
        // isPlaceOrderControlContinue decides whether the user may go on despite exceeding the
        // limit or only sees the server message.
        val control: Boolean = DataManager.getInstance().isPlaceOrderControlContinue

        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.public_tips)
                setMessage(
                    if (control)
                        activity.resources.getString(R.string.order_debtOverAddTip)
                    else
                        response.msg
                )
                setNegativeButton(R.string.public_cancel, null)
            }
        if (control) {
            // 超欠款、超信用，继续。
            builder.setPositiveButton(R.string.public_continue,
                    DialogInterface.OnClickListener { dialog, which ->
                        CashSession.getInstance()
                                .setIgnoreDebt(true)
                        activity.doPlaceOrder()
                    })
        } else {
            // 超欠款、超信用，直接返回。
            builder.setPositiveButton(R.string.public_OK, null)
        }
        builder.show()
    }

    @JvmStatic
    fun onPlaceOrderCustomerDebtLimit(activity: Activity) {
        // Shows fixed resource texts only; nothing from the response is used, and the button just
        // closes the dialog.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.public_debt_limit_title)
        builder.setMessage(activity.resources.getString(R.string.public_debt_limit_content))
        builder.setPositiveButton(R.string.Public_okay, null)
        builder.show()
    }

    /**
     * 价格复核发现价格有异动
     */
    @JvmStatic
    fun onPriceCheckError(activity: CashActivity, response: PlaceOrderResponse) {
        // Both buttons only dismiss the dialog, and the activity stays open.
        AlertDialog.Builder(activity).setTitle(R.string.public_tips)
                .setMessage(response.msg)
                .setPositiveButton(R.string.public_OK, null)
                .setNegativeButton(R.string.public_cancel, null)
                .show()
    }

    /**
     * Resolves the text through ConstantKeyManager rather than reading the Android resource
     * directly.
     */
    fun getKeyText(@StringRes id: Int): String {
        return ConstantKeyManager.getInstance().getKeyText(id)
    }
}
