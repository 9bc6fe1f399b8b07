/*
 * A LinearLayout custom view that lets a cashier pay part of an order from a customer's stored
 * balance, with an optional gift-balance switch. The caller pushes state in before the user acts:
 * balance and the label through the setters, and balanceReal and unPaidPrice by assigning the
 * public fields. Tapping the amount opens a numeric keyboard popup, whose confirmed value is
 * stored, shown and reported through onPaymentSet. The recharge button and gift switch forward to
 * the same OnPayBalanceLayoutListener, and the switch first runs checkGiveIsEnable against the
 * cart and the recharge rules.
 */
package net.selderix.mcxd.ui.widget.cash

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ToastUtils

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.widget.StateButton

/**
 * 支付框架：余额支付布局
 */
class PayBalanceLayout : LinearLayout {
    /**
     * These lateinit views are assigned by ButterKnife.bind in initView, which every constructor
     * reaches, so they are set before any public setter can run.
     */
    @BindView(R.id.tv_balance)
    lateinit var balanceTextView: TextView                     // 余额显示框
    @BindView(R.id.btn_recharge)
    lateinit var rechargeButton: StateButton                   // 充值按钮
    @BindView(R.id.layout_give_money)
    lateinit var giveMoneyLayout: LinearLayout                 // 赠送布局容器
    @BindView(R.id.switch_give_money)
    lateinit var giveMoneySwitch: Switch                       // 赠送开关
    @BindView(R.id.tv_give_money)
    lateinit var giveMoneyTextView: TextView                   // 赠送金额显示框
    @BindView(R.id.tv_payment_price)
    lateinit var paymentPriceTextView: TextView                // 支付金额显示框

    // 数据
    var balance: BigDecimal = BigDecimal.ZERO                   //真实余额
        /**
         * Only setBalanceValue and setBalanceValueWithGiveMoney write this; it drives the gift
         * checks and caps the suggested payment amount.
         */
        private set
    /**
     * Nothing in this class assigns it, so it stays zero until the caller sets it. It is the upper
     * bound when a typed amount is confirmed, and a negative value blocks opening the amount
     * popup.
     */
    var balanceReal: BigDecimal = BigDecimal.ZERO               //真实余额--包含赠送余额
    /**
     * When nonzero, the popup pre-fills and selects this amount instead of computing a hint.
     */
    private var paymentPrice: BigDecimal = BigDecimal.ZERO      //支付金额
    /**
     * Read only when building the popup hint.
     */
    var unPaidPrice: BigDecimal = BigDecimal.ZERO               //未支付的金额
    var giveMoney: BigDecimal = BigDecimal.ZERO                 //赠送余额

    /**
     * Every callback uses a safe call, so with no listener the view still updates its own text and
     * colours.
     */
    var onPayBalanceLayoutListener: OnPayBalanceLayoutListener? = null


    /**
     * The only constructor that calls initView; the other two delegate here, so every path
     * inflates and binds the views.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * check give money is enable
     * @return true enable, false  unable
     */
    private fun checkGiveIsEnable(): Boolean {
        // customer is allowed to owe
        if (Shopcart.getInstance().customer().isAllowDebt) {
            // The dialog cannot be cancelled, and OK unchecks the switch. That re-fires the
            // checked-change listener with false, so the listener receives onGiveChecked(true) and
            // then onGiveChecked(false).
            AlertDialog.Builder(context).setTitle(R.string.give_money_unable)
                .setMessage(R.string.please_close_customer_debt_enable)
                .setCancelable(false).setPositiveButton(R.string.public_OK) { dialog: DialogInterface, which: Int ->
                    giveMoneySwitch.setChecked(false)
                    dialog.dismiss()
                }
                .show()
            return false
        }


        //是否允许透支
        if (BigDecimalUtils.lessThanZero(balance)) {
            // Reached only when debt is not allowed; a balance below zero blocks gifts, while
            // exactly zero passes to the rule checks.
            AlertDialog.Builder(context).setTitle(R.string.give_money_unable)
                .setMessage(R.string.recharge_amount_cant_use_when_balance_negative)
                .setCancelable(false).setPositiveButton(R.string.public_OK) { dialog: DialogInterface, which: Int ->
                    giveMoneySwitch.setChecked(false)
                    dialog.dismiss()
                }
                .show()
            return false
        }

        val rechargeRule = DataCenterManager.ruleConfigObject.getRechargeRule()
        // With no recharge rule configured, gifts are always allowed.
        if (rechargeRule == null) return true

        // Every disabled rule whose condition applies appends a line, so one dialog lists all
        // conflicts instead of stopping at the first. Keys not listed in the when are ignored.
        var b = true
        val stringBuilder = StringBuilder()
        for (config in rechargeRule.config) {
            when (config.key) {
                "doc_sale" -> if (!config.isEnable()) {
                    val discount = Shopcart.getInstance().current().discount
                    // A conflict unless the order discount is zero and reduction is off. For
                    // example, discount 0 with reduction off passes, but discount 0 with reduction
                    // on fails.
                    if (!(BigDecimalUtils.equalZero(BigDecimal.valueOf(discount.toDouble())) && !OrderSetHelper.isUseReduction)) {
                        b = false
                        stringBuilder.append(resources.getString(R.string.public_no))
                        stringBuilder.append(config.name)
                        stringBuilder.append("\n")
                    }
                }
                "goods_sale" -> if (!config.isEnable() && Shopcart.getInstance().hasDiscountGood()) {
                    b = false
                    stringBuilder.append(resources.getString(R.string.public_no))
                    stringBuilder.append(config.name)
                    stringBuilder.append("\n")
                }
                "promotion" -> if (!config.isEnable() && OrderSetHelper.isUsePromotionCoupon) {
                    b = false
                    stringBuilder.append(resources.getString(R.string.public_no))
                    stringBuilder.append(config.name)
                    stringBuilder.append("\n")
                }
                "point" -> if (!config.isEnable() && OrderSetHelper.isUsePoint) {
                    b = false
                    stringBuilder.append(resources.getString(R.string.public_no))
                    stringBuilder.append(config.name)
                    stringBuilder.append("\n")
                }
                "amount" -> if (!config.isEnable() && BigDecimalUtils.equalZero(balance)) {
                    // Here a conflict needs the balance to be exactly zero, not merely low.
                    b = false
                    stringBuilder.append(resources.getString(R.string.public_no))
                    stringBuilder.append(config.name)
                    stringBuilder.append("\n")
                }
                "sale_goods" -> if (!config.isEnable() && Shopcart.getInstance().hasPromotionGood()) {
                    b = false
                    stringBuilder.append(resources.getString(R.string.public_no))
                    stringBuilder.append(config.name)
                    stringBuilder.append("\n")
                }
            }
        }

        if (!b) {
            // Shown only when at least one rule failed, and its OK button unchecks the switch the
            // same way as above.
            AlertDialog.Builder(context).setTitle(R.string.give_money_unable)
                .setMessage(stringBuilder.toString())
                .setCancelable(false).setPositiveButton(R.string.public_OK) { dialog: DialogInterface, which: Int ->
                    giveMoneySwitch.setChecked(false)
                    dialog.dismiss()
                }
                .show()

        }
        return b
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Passing this as root attaches the inflated children, and bind must come after inflate so
        // the ids resolve.
        View.inflate(context, R.layout.layout_cash_balance_pay, this)
        ButterKnife.bind(this)

        paymentPriceTextView.setOnClickListener {
            // Only a negative value is refused; zero still opens the popup.
            if (balanceReal.compareTo(BigDecimal.ZERO) < 0) {
                ToastUtils.showShort(
                    context,
                    resources.getString(R.string.public_balance_not_enough))
                return@setOnClickListener
            }
            showPriceDialog()
        }

        rechargeButton.setOnClickListener { onPayBalanceLayoutListener?.onRechargeClick() }

        giveMoneySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && checkGiveIsEnable()) {
                giveMoneyTextView.setTextColor(resources.getColor(R.color.orange_FD6E0F))
            } else {
                giveMoneyTextView.setTextColor(resources.getColor(R.color.gray_9B))
            }
            onPayBalanceLayoutListener?.onGiveChecked(isChecked)
        }
    }

    /**
     * show the pop of input pay price
     */
    private fun showPriceDialog() {
        val window = PopKeyBoardWindow(context)
        window.moneyView.setTitle(resources.getString(R.string.public_balance_pay))
        window.keyboardView.setMinusDotVisibility(false, true)
        val editText: EditText = window.moneyView.editText
        var hintPrice = BigDecimal.ZERO
        // An existing amount is shown and fully selected, so typing replaces it. The selection end
        // uses the same formatting call as the text, so the lengths match.
        if (paymentPrice.compareTo(BigDecimal.ZERO) != 0) {
            hintPrice = paymentPrice
            editText.setText(
                PrecisionStrategyHelper.bigDecimalToString(
                    hintPrice,
                    PrecisionAndStrategy.PRICE, false, true
                )
            )
            editText.setSelection(
                0, PrecisionStrategyHelper.bigDecimalToString(
                    paymentPrice,
                    PrecisionAndStrategy.PRICE, false, true
                ).length
            )
        } else {
            // The hint is the smaller of balance and unPaidPrice, or zero when nothing is unpaid.
            // For example, unpaid 80 and balance 50 give 50, unpaid 30 and balance 50 give 30, and
            // a tie of 50 and 50 takes balance, 50.
            if (BigDecimalUtils.lessEqualZero(unPaidPrice)) {
                hintPrice = BigDecimal.ZERO
            } else {
                if (BigDecimalUtils.moreThan(balance, unPaidPrice)) {
                    hintPrice = unPaidPrice
                } else {
                    hintPrice = balance
                }
            }
        }
        editText.hint = PrecisionStrategyHelper.bigDecimalToString(
            hintPrice,
            PrecisionAndStrategy.PRICE, false, true
        )
        // Empty input accepts the hint amount; typed input is parsed and checked against
        // balanceReal.
        window.moneyView.setOnConfirmListener {
            val text = editText.text.toString()
            if (!TextUtils.isEmpty(text)) {
                try {
                    // 输入金额大于余额,吐出提示信息
                    val inputPrice = BigDecimal(text)
                    // With balanceReal 100, an input of 120 shows a toast and leaves the amount
                    // unchanged, while 100 is accepted.
                    if (inputPrice.compareTo(balanceReal) > 0) {
                        ToastUtils.showShort(
                            context,
                            resources.getString(R.string.public_balance_not_enough))
                    } else {
                        setPaymentPriceAndNotify(inputPrice)

                    }
                } catch (e: Exception) {
                    L.e("价格输入有误" + e.message)
                    ToastUtils.showShort(context, resources.getString(R.string.item_pleaseEnterPrice))
                }

            } else {
                setPaymentPriceAndNotify(hintPrice)
            }
            // Runs after every branch, so the popup closes even when the input was refused or
            // invalid.
            window.dismiss()
        }
        window.show(paymentPriceTextView)
    }


    /**
     * is user give money
     *
     * @return true is selected
     */
    fun isUseGiveMoney(): Boolean {
        return giveMoneySwitch.isChecked
    }

    fun setBalanceValue(bigDecimal: BigDecimal) {
        balance = bigDecimal
        // Updates balance and the label only; balanceReal and the payment amount are left as they
        // were.
        balanceTextView.text =
            context.getString(R.string.Option_pay_balance) + ":" + PrecisionStrategyHelper.bigDecimalToString(
                bigDecimal,
                PrecisionAndStrategy.PRICE, true
            )

    }

    fun setBalanceValueWithGiveMoney(bigDecimal: BigDecimal, giveMoney: BigDecimal) {
        balance = bigDecimal

        var balanceGiveStr = context.getString(R.string.Option_pay_balance)
        // Shows the balance and the gift balance on one line, separated by spaces. The giveMoney
        // field is not updated here.
        balanceGiveStr =
            balanceGiveStr + ":" + PrecisionStrategyHelper.bigDecimalToString(bigDecimal, PrecisionAndStrategy.PRICE, true) +
                    "     " + context.getString(R.string.balance_of_gift
            ) + ":" + PrecisionStrategyHelper.bigDecimalToString(giveMoney, PrecisionAndStrategy.PRICE, true)
        balanceTextView.text = balanceGiveStr

    }

    fun setRechargeButtonVisibility(visibility: Int) {
        // Takes a View visibility constant such as View.GONE.
        rechargeButton.visibility = visibility
    }

    fun setGiveMoneyLayoutVisibility(visibility: Int) {
        giveMoneyLayout.visibility = visibility
    }

    fun setGiveMoneySwitchChecked(isChecked: Boolean) {
        // Changing the state fires the checked-change listener, so checking it here can open the
        // rule dialogs and calls onGiveChecked.
        giveMoneySwitch.isChecked = isChecked
    }


    fun setGiveMoneyValue(bigDecimal: BigDecimal) {
        giveMoney = bigDecimal
        giveMoneyTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            bigDecimal,
            PrecisionAndStrategy.PRICE, true
        )
    }

    fun setPayValue(value: BigDecimal) {
        // Stores and shows the amount without calling the listener, so the caller can display an
        // amount without getting an onPaymentSet callback.
        paymentPrice = value
        paymentPriceTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            value,
            PrecisionAndStrategy.PRICE, true
        )

    }

    fun setPaymentPriceAndNotify(price: BigDecimal) {
        paymentPrice = price
        paymentPriceTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            price,
            PrecisionAndStrategy.PRICE, true
        )
        // Called from the popup after the amount is stored and shown, so the listener sees the
        // same value the text displays.
        onPayBalanceLayoutListener?.onPaymentSet(price)
    }
}
