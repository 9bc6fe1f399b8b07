/*
 * Shows the main screen's alert dialogs and runs its order checks, such as the checks before an
 * order is placed, version updates, the back-press exit and cart warnings. Everything lives in the
 * companion object and reads its Activity through a weak reference, so init must run before any
 * dialog function and while that Activity is alive. Data for a follow-up screen is posted as a
 * sticky RxBus event just before that screen is started, rather than put in the Intent. A user's
 * choice is reported through MainHelperListener.callBack. The check functions return a Boolean
 * that tells the caller whether it may go on at once.
 */
package net.selderix.mcxd.ui.module.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.DateUtils
import java.lang.ref.WeakReference
import java.math.BigDecimal
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PromotionSkuChange
import net.selderix.mcxd.bean.ReturnProductCheckInfo
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.Version
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.service.appupdate.UpdateTask
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.module.pay.placeorder.CheckGoodsErrActivity
import net.selderix.mcxd.ui.module.pay.placeorder.PromotionPriceChangeActivity
import net.selderix.mcxd.ui.module.pay.placeorder.ReturnProductTipsActivity
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.InstallUtils
import net.selderix.mcxd.util.PrintHelper
import net.selderix.mcxd.util.PrintHelperListener
import net.selderix.mcxd.util.RxBus

class MainHelper {

    /**
     * A single no-argument callback. Dialogs call it when the user picks the option that lets the
     * caller's flow continue.
     */
    interface MainHelperListener {
        fun callBack()
    }

    companion object {
        @JvmStatic
        fun initJPush() {
            // Both values come from the stored config and are passed straight to the SDK, so they
            // are whatever the config held at the time of the call.
            val alias = DataManager.getInstance().config.jpush_alias
            val tag = DataManager.getInstance().config.jpush_tag
            SDKHelper.setJPushAlias(alias, tag)
        }

        @JvmStatic
        fun onProductNotExist(list: List<Long>) {
            // An empty list shows nothing. Ids with no SKU in the session are skipped without
            // notice. For example, for [101, 102] where only 101 resolves, the dialog has one row.
            // If none resolve, the titled dialog still opens with no rows.
            if (list.isNotEmpty()) {
                val items = ArrayList<CharSequence>(list.size)
                for (sku in list) {
                    val dao = SessionHelper.getSku(sku)
                    if (dao != null) {
                        val product = SessionHelper.getProduct(dao.goods_id!!)
                        // A SKU whose product is missing gets the public_none text. Otherwise the
                        // row reads item_ref, four spaces, the color label, a colon and the color
                        // name.
                        val content = if (product == null) activity!!.getString(R.string.public_none) else product.item_ref + "    " + activity!!.getString(
                            R.string.public_color
                        ) + ":" + dao.color_name
                        items.add(activity!!.getString(R.string.item_Num) + "： " + content)
                    }
                }
                AlertDialog.Builder(activity!!)
                    .setTitle(R.string.public_goods_delete_or_stop)
                    .setItems(items.toTypedArray(), null).show()
            }
        }

        @JvmStatic
        fun showPromotionDialog(promotionSkuChangeList: List<PromotionSkuChange>) {
            // An empty list returns without a dialog. The dialog cannot be cancelled, so the user
            // must either open the price-change screen or set the ignore flag.
            if (promotionSkuChangeList.size < 1) return
            AlertDialog.Builder(activity!!)
                .setMessage(R.string.Order_promotionPriceChangeTips)
                .setPositiveButton(R.string.public_lookOver) { dialog, _ ->
                    dialog.dismiss()
                    // The list is handed to PromotionPriceChangeActivity through this sticky
                    // event, which is posted before the activity starts. 513 is the request code
                    // its result comes back under.
                    RxBus.getInstance()
                        .postSticky(BaseEvent(Event.EVENT_PROMOTION_PRICE_CHANGE, promotionSkuChangeList))
                    activity!!.startActivityForResult(
                        Intent(
                            activity!!,
                            PromotionPriceChangeActivity::class.java
                        ), 513
                    )
                }
                .setNegativeButton(R.string.Public_ignore) { dialog, _ ->
                    // 忽略处理
                    OrderSetHelper.setIgnorePromotion(true)
                    // Ignoring only stores a flag in OrderSetHelper. The listener-free dialog
                    // leaves the cart itself unchanged.
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        }

        @JvmStatic
        fun showCheckGoodsErr(
            goodsNotExist: List<Long>?,
            goodsDisable: List<Long>?, listener: MainHelperListener?
        ) {
            // Both buttons call the listener before anything else. The button labelled "look over"
            // also passes both lists, either of which may be null, as a Tuple2 and opens
            // CheckGoodsErrActivity. Confirm only closes the dialog. The dialog cannot be
            // cancelled, so the callback always runs once a button is pressed.
            AlertDialog.Builder(activity!!)
                .setTitle(R.string.Order_billRemindTitle)
                .setMessage(R.string.Order_billRemindTips)
                .setNegativeButton(R.string.public_lookOver) { dialog, _ ->
                    listener?.callBack()
                    dialog.dismiss()
                    RxBus.getInstance().postSticky(
                        BaseEvent(
                            Event.EVENT_CHECK_GOODS_ERR,
                            Tuple2(goodsNotExist, goodsDisable)
                        )
                    )
                    activity!!.startActivityForResult(
                        Intent(
                            activity!!,
                            CheckGoodsErrActivity::class.java
                        ), 514
                    )
                }.setPositiveButton(R.string.public_confirm) { dialog, _ ->
                    listener?.callBack()
                    dialog.dismiss()
                }.setCancelable(false)
                .show()
        }

        @JvmStatic
        fun onCheckReturnProductSuccess(list: ArrayList<ReturnProductCheckInfo>) {
            // Fills item_ref and color_name on each entry in place from the session caches before
            // the list is posted, so the tips screen receives entries that are already labelled.
            for (i in list) {
                val sku = SessionHelper.getSku(i.sku_id)
                val product = SessionHelper.getProduct(sku?.goods_id!!)
                i.item_ref = product?.item_ref
                i.color_name = sku?.color_name
            }
            RxBus.getInstance()
                .postSticky(BaseEvent(Event.EVENT_RETURN_PRODUCT, list))
            // An order in edit mode opens the tips screen without expecting a result. Any other
            // order opens it with request code 512.
            if (Shopcart.getInstance().current().inEdit()) {
                activity!!.startActivity(Intent(activity!!, ReturnProductTipsActivity::class.java))
            } else {
                activity!!.startActivityForResult(
                    Intent(activity!!, ReturnProductTipsActivity::class.java),
                    512
                )
            }
        }

        /**
         * Reaches the private AlertController held by the AppCompat AlertDialog through reflection
         * and resizes its message text to 12 and its title text to 14. Both callers call it after
         * show(), when the dialog content has been installed. If a field lookup or access fails,
         * the exception is printed and the remaining sizes are left as they were. For example, a
         * missing mMessageView also leaves the title untouched.
         */
        fun reflectionDialog(alertDialog: AlertDialog) {
            try {
                val mField = AlertDialog::class.java.getDeclaredField("mAlert")
                mField.isAccessible = true
                //获取AlertController
                val mAlertController = mField[alertDialog]
                //获取mMessageView
                val mMessageField = mAlertController.javaClass.getDeclaredField("mMessageView")
                mMessageField.isAccessible = true
                //获取mMessage，message也是一个View
                val mMessageView = mMessageField[mAlertController] as TextView
                mMessageView.textSize = 12f //在这里直接调成自己想要的大小

                //获取mTitle
                val mTitleSelect =
                    mAlertController.javaClass.getDeclaredField("mTitleView")
                mTitleSelect.isAccessible = true
                val mTitleView = mTitleSelect[mAlertController] as TextView
                mTitleView.textSize = 14f
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun showZeroPriceDialog(tuple2: Tuple2<String, String>, listener: MainHelperListener?) {
            // Only the first element of the tuple is used. It fills the format slot of
            // order_zeroPriceMessage. Confirm runs the listener, and cancel just closes the
            // dialog.
            val message = String.format(activity!!.getString(R.string.order_zeroPriceMessage), tuple2._1)
            val dialog = AlertDialog.Builder(activity!!)
                .setTitle(R.string.order_zeroPriceTip)
                .setMessage(message)
                .setPositiveButton(R.string.public_confirm) { _, _ ->
                    listener?.callBack()
                }
                .setNegativeButton(R.string.public_cancel, null)
                .show()
            reflectionDialog(dialog)
        }

        @JvmStatic
        fun showLessThanPriceDialog(ssCost: String, listener: MainHelperListener?) {
            // The cost string is put in front of the message text rather than formatted into it.
            val message = ssCost + activity!!.getString(R.string.order_lowerThanCostMessage)
            val dialog = AlertDialog.Builder(activity!!)
                .setTitle(R.string.order_lowerThanCostTip)
                .setMessage(message)
                .setPositiveButton(R.string.public_confirm) { _, _ ->
                    listener?.callBack()
                }
                .setNegativeButton(R.string.public_cancel, null)
                .show()
            reflectionDialog(dialog)
        }

        /**
         * Weak, so the helper does not keep the screen alive. As a lateinit, it throws if it is
         * read, including through clear(), before init has run.
         */
        lateinit var mActivity: WeakReference<Activity>

        /**
         * Returns null once the Activity is collected or clear() has run. The dialog functions
         * then fail on their non-null assertions, and only onBackPressed checks for null.
         */
        private val activity: Activity?
            get() = mActivity.get()

        //region  公共流程。。。
        @JvmStatic
        fun init(activity: Activity) {
            // Replaces any earlier reference, so the most recently initialised Activity is the one
            // every dialog uses.
            mActivity = WeakReference(activity)
        }

        @JvmStatic
        fun clear() {
            // Empties the existing reference instead of replacing it, so later reads of activity
            // give null.
            mActivity.clear()
        }

        @JvmStatic
        fun checkOrderType() {
            // Resets the current order when its type does not fit the role of its customer. Only a
            // default order with a non-customer, or a purchase order with a non-supplier, is
            // reset. For example, a purchase order for a customer whose isSupplier is false
            // becomes a default order for the default customer. Other order types and unknown
            // customers are left alone.
            val order = Shopcart.getInstance().current()
            if (order != null) {
                val customer = SessionHelper.getCustomer(order.customer_id)
                if (customer != null) {
                    val type = order.type
                    // 单据类型与客户角色不符时，重置为默认客户的销售单
                    if (if (type == Order.TYPE_DEFAULT) !customer.isCustomer else type == Order.TYPE_PURCHASE && !customer.isSupplier) {
                        // The customer is changed first, and then the type is set to default
                        // explicitly, so the order ends as a default order.
                        Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), false, true, Order.TYPE_DEFAULT)
                        Shopcart.getInstance().setType(Order.TYPE_DEFAULT, false)
                    }
                }
            }
        }

        @JvmStatic
        fun checkEditOrder(listener: MainHelperListener) {
            // 先判断订单是否可以编辑
            if (!ConfigCenterManager.permission.isEditDocEnable) {
                AlertDialog.Builder(activity!!)
                    .setMessage(R.string.order_cannotEditOrderTip)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, null)
                    .show()
                return
            }
            // Three choices are offered. Save checks the cart discounts and then runs the
            // listener. Give up either finishes the screen in reload mode or clears the cart.
            // Cancel, placed in the positive slot, does nothing. The listener is called only on
            // save.
            AlertDialog.Builder(activity!!)
                .setMessage(R.string.order_confirmChangeOrder)
                .setNeutralButton(R.string.order_saveChanges) { dialog, _ ->
                    dialog.dismiss()
                    Shopcart.getInstance().checkCartDiscountEffective()
                    listener.callBack()
                }.setNegativeButton(R.string.public_giveUp) { dialog, _ ->
                    dialog.dismiss()
                    if (DataManager.getInstance().inModeReload()) { // 重新装载购物车模式
                        activity!!.finish()
                    } else Shopcart.getInstance().clear()
                }.setPositiveButton(R.string.public_cancel, null)
                .show()
        }

        @JvmStatic
        fun onCartGoodRepeat(notExistItemRefs: List<String>) {
            // BusinessDataUtil turns the item refs into one text, which fills the single format
            // slot of repeat_good_item_ref.
            val items = BusinessDataUtil.cartGoodRepeat(notExistItemRefs)
            AlertDialog.Builder(activity!!)
                .setMessage(String.format(activity!!.getString(R.string.repeat_good_item_ref), items))
                .setPositiveButton(R.string.public_OK, null).show()
        }

        // 清除或者待单
        @JvmStatic
        fun clearOrPendingOrder() {
            // The dialog cannot be cancelled, so the cart is always cleared by either button. The
            // pending option first saves a non-empty cart with pending() and clears it only
            // afterwards. Reversing those two calls would pend an empty cart.
            AlertDialog.Builder(activity!!).setCancelable(false)
                .setMessage(R.string.public_saleOrderLimitedTips)
                .setNegativeButton(R.string.public_pendingOrder) { _, _ ->
                    if (Shopcart.getInstance().isEmpty) Shopcart.getInstance()
                        .clear() else {
                        Shopcart.getInstance().pending()
                        Shopcart.getInstance().clear()
                    }
                }.setPositiveButton(R.string.order_clearCart) { _, _ ->
                    Shopcart.getInstance().clear()
                }.show()
        }

        //下单前流程。。。
        @JvmStatic
        fun checkPlaceOrder(mPresenter: MainPresenter, cartCount: BigDecimal, listener: MainHelperListener?): Boolean {
            // Runs a fixed series of gates. The first one that fails shows a dialog and returns
            // false. The gates come in this order: customer role, temporary supplier, shop access,
            // the three print modes, seller choice, and the advance link. True means the caller
            // may place the order now. False can also mean the work goes on elsewhere, for example
            // in a print job, a seller pick that runs the listener, or a presenter price check.
            val currentOrder = Shopcart.getInstance().current()

            // 判断单据与当前客户的角色是否对应
            val currentCustomer = Shopcart.getInstance().customer()
            if (currentOrder.isDefaultOrder && !currentCustomer.isCustomer) {
                AlertDialog.Builder(
                    activity!!
                ).setTitle(R.string.public_tips)
                    .setMessage(R.string.public_order_tip_client)
                    .show()
                return false
            }
            if (currentOrder.isPurchaseOrder && !currentCustomer.isSupplier) {
                AlertDialog.Builder(
                    activity!!
                ).setTitle(R.string.public_tips)
                    .setMessage(R.string.public_purchase_tip_client)
                    .show()
                return false
            }
            // This runs after the supplier check. It therefore only blocks when the default
            // customer counts as a supplier on a purchase order.
            if (Shopcart.getInstance().customer().isDefault && currentOrder.isPurchaseOrder) {
                AlertDialog.Builder(activity!!).setTitle(R.string.public_tips)
                    .setMessage(R.string.client_tempSupplier)
                    .show()
                return false
            }
            //region * * * *  检查门店权限，如果没有，走提醒流程 * * * //
            Shopcart.getInstance().checkCurrentShop()
            // 检查单据类型，是否存在跨门店开单，如果存在，走提示流程，提示权限无法支持
            if (!currentOrder.isTransferOrder
                && DataManager.getInstance().shops.size > 1
                && !ConfigCenterManager.permission.isOtherShopOrderEnable
            ) {
                val mshop_id = currentOrder.shop_id
                val cshop_id = DataManager.getInstance().config.shopId
                if (mshop_id == null || mshop_id != cshop_id) // 判断仓库权限
                {
                    if (currentOrder.warehouse_id != DataManager.getInstance().config.warehouseId) {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.public_tips)
                            .setMessage(R.string.public_other_shop_order)
                            .setPositiveButton(R.string.public_OK, null)
                            .setNegativeButton(R.string.public_cancel, null)
                            .show()
                        return false
                    }
                }
            }


            // 批量打印标签
            if (currentOrder.isTagPrint) {
                // In tag-print mode, the order is never placed, and false is returned whatever the
                // user picks. Foreign builds or one-hand barcode mode ask the presenter for tag
                // info. Otherwise PrintHelper runs with the per-product barcode option and prints
                // with the "normal" kind.
                AlertDialog.Builder(activity!!)
                    .setMessage(R.string.order_confirmPrintLabel)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK) { dialog, which ->
                        if (AppTypeUtils.isForeign() || DataManager.getInstance().isOneHandBarcodeEnable()) {
                            mPresenter.getPrintTagInfoCode()
                        } else {
                            val helper = PrintHelper(activity!!)
                            helper.setPrintOptionKey("print_barcode_by_product")
                            helper.setPrintHelperListener(object : PrintHelperListener(activity!!) {
                                override fun doPrint(sn: String, next: Int) {
                                    mPresenter.printTagByOrder(
                                        sn,
                                        "normal"
                                    )
                                }
                            })
                            helper.start()
                        }
                    }
                    .show()
                return false
            }
            // This has the same shape as the barcode case, with the RFID option key and the "rfid"
            // kind passed to the presenter.
            if (currentOrder.isRFIDTagPrint) { //RFID标签打印
                AlertDialog.Builder(activity!!)
                    .setMessage(R.string.order_confirm_print_rfid_tag)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK) { _, _ ->
                        val helper = PrintHelper(activity!!)
                        helper.setPrintOptionKey("print_rfid_tag")
                        helper.setPrintHelperListener(object : PrintHelperListener(activity!!) {
                                override fun doPrint(sn: String, next: Int) {
                                    mPresenter.printTagByOrder(sn, "rfid")
                                }
                            })
                        helper.start()
                    }
                    .show()
                return false
            }
            // This has the same shape again, with the unique-code option key and kind. The message
            // is the label text followed by a question mark.
            if (currentOrder.isUniqueCodePrint) { //unique_code标签打印
                AlertDialog.Builder(activity!!)
                    .setMessage(activity!!.getString(R.string.print_unique_code_label) + "?")
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK) { _, _ ->
                        val helper = PrintHelper(activity!!)
                        helper.setPrintOptionKey("print_unique_code_tag")
                        helper.setPrintHelperListener(object : PrintHelperListener(activity!!) {
                                override fun doPrint(sn: String, next: Int) {
                                    mPresenter.printTagByOrder(sn, "unique_code")
                                }
                            })
                        helper.start()
                    }
                    .show()
                return false
            }

            // A seller is required when the picker is shown and either of these holds: a default
            // or retail order with the sales-percentage plugin on, or a pre-sale cart with the
            // staff setting open on a non-foreign build. It must also have no seller yet. A cart
            // count of zero skips the prompt, so an empty cart falls through to the advance check.
            val SalesStyle = DataManager.getInstance().isShowSalePicker
            val isRetail = (currentOrder.isDefaultOrder || currentOrder.isRetailOrder) && LocalSettingHelper.getLocalPluginSetting(
                Plugin.SALES_PERCENTAGE
            )
            val isPreSale = (Shopcart.getInstance().isPreSale
                    && DataCenterManager.userSettingObject
                .isOpen("pre_order_show_staff") && !AppTypeUtils.isForeign())
            if (SalesStyle && (isRetail || isPreSale) && currentOrder.seller_id == null)
            // 没有销售人员才需要选择
            {
                // 购物车数量不为零时必须选择销售人员
                if (!BigDecimalUtils.equalZero(cartCount)) {
                    // The user's pick runs the listener. False stops this pass, so the caller's
                    // flow continues from that callback.
                    mustChooseSeller(listener)
                    return false
                }
            }
            // TextUtils.isEmpty treats null and "" alike. Either one means no advance link, so the
            // order may be placed.
            if (TextUtils.isEmpty(Shopcart.getInstance().current().advance_id)) {
                return true
            }
            // With an advance link, the decision passes to the presenter's price check, and this
            // call returns false.
            mPresenter.checkAdvanceSkuPriceWithShopCart()
            return false
        }

        private fun mustChooseSeller(listener: MainHelperListener?) {
            // The names array is parallel to staffs, so the chosen index maps straight back to the
            // staff entry. The value -1 means nothing is preselected. Cancel leaves the seller
            // unset and skips the listener. An empty staff list gives an empty dialog.
            val staffs = DataManager.getInstance().staffs
            val items = arrayOfNulls<CharSequence>(staffs.size)
            for (i in staffs.indices) {
                items[i] = staffs[i].name
            }
            AlertDialog.Builder(activity!!)
                .setSingleChoiceItems(items, -1) { dialog, which ->
                    Shopcart.getInstance().setSeller(staffs[which])
                    dialog.dismiss()
                    listener?.callBack()
                }
                .setNegativeButton(R.string.public_cancel, null)
                .show()
        }

        // 检查单据中的费用项
        @JvmStatic
        fun onOrderExpanseCheck(listener: MainHelperListener?): Boolean {
            // A default order made only of expense items can be turned into an expense order.
            // Confirm does that and runs the listener. The call returns false whether or not the
            // user confirms.
            if (Shopcart.getInstance().current().isDefaultOrder) {
                if (Shopcart.getInstance().isAllExpanse) {
                    AlertDialog.Builder(activity!!)
                        .setTitle(R.string.public_tip)
                        .setMessage(R.string.order_allExpensesMessage)
                        .setCancelable(false)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK) { dialog, which ->
                            Shopcart.getInstance().setType(Order.TYPE_EXPENSE, true)
                            listener?.callBack()
                        }
                        .show()
                    return false
                }
            }
            // A purchase order with any expense item is blocked with a notice only. Neither button
            // changes the order.
            if (Shopcart.getInstance().current().isPurchaseOrder) {
                if (Shopcart.getInstance().isHasExpanse) {
                    AlertDialog.Builder(activity!!)
                        .setTitle(R.string.public_tip)
                        .setMessage(R.string.public_orderHasExpense)
                        .setCancelable(false)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, null)
                        .show()
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun onBackPressed(lastTime: Long, pagers: View): Boolean {
            // With no Activity, the press is not handled. In reload mode, a confirmation finishes
            // the screen and false is returned.
            val act = activity ?: return false
            if (DataManager.getInstance().inModeReload()) {  //重新装载购物车模式
                AlertDialog.Builder(act)
                    .setMessage(R.string.order_cancelChanges)
                    .setPositiveButton(R.string.public_OK) { dialog, which -> act.finish() }
                    .setNegativeButton(R.string.public_cancel, null)
                    .show()
                return false
            }
            // Exits on a second press within 2000 ms of lastTime. The caller must store lastTime
            // itself, since nothing is saved here. For example, lastTime 10,000 and now 11,500
            // gives a gap of 1,500, so the app exits. A gap of 2,500 only shows the snackbar, and
            // both outcomes return true.
            if (System.currentTimeMillis() - lastTime > 2000) {
                Snackbar.make(pagers, R.string.public_again_to_exit, Snackbar.LENGTH_SHORT).show()
            } else {
                act.finish()
                // Handler() binds to the calling thread's looper, so this must be called on the
                // main thread. The process is killed 300 ms after finish is requested.
                Handler().postDelayed({ Process.killProcess(Process.myPid()) }, 300)
                return true
            }
            return true
        }

        /**
         * 版本更新，7001 表示强制更新，7002 表示提示更新（可稍后更新）
         */
        @JvmStatic
        fun versionUpdate(version: Version, code: Int, mainHelperListener: MainHelperListener) {
            // Codes other than the two update codes do nothing, and the listener is not called for
            // them.
            when (code) {
                Response.FORCE_UPDATE -> {
                    // The dialog cannot be cancelled, and the listener is never called, so a
                    // forced update leaves no way past this dialog.
                    val alertDialog1 = AlertDialog.Builder(activity!!)
                        .setTitle(R.string.public_updateNow)
                        .setCancelable(false)
                        .setMessage(version.getNote())
                        .setPositiveButton(R.string.public_updateNow, null)
                        .create()
                    // The button's click listener is replaced after the dialog is shown. A press
                    // therefore starts the update without dismissing the dialog. Foreign builds go
                    // to the Play store, and others run UpdateTask.
                    alertDialog1.setOnShowListener {
                        val button = alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                        button.setOnClickListener {
                            if (AppTypeUtils.isForeign()) {
                                InstallUtils.installByGooglePlay(activity!!)
                            } else {
                                UpdateTask(activity!!, false).execute(version)
                            }
                        }
                    }
                    alertDialog1.show()
                }
                // If the user already chose "later" today, there is no dialog and the flow
                // continues at once through the listener.
                Response.NOTICE_UPDATE -> if (MMKVHelper.isIgnoreVersionUpdateToday()) {
                    mainHelperListener.callBack()
                } else {
                    // This dialog can be cancelled. Dismissing it with back skips the listener, so
                    // only "later" records the choice and continues.
                    val alertDialog2 = AlertDialog.Builder(activity!!)
                        .setTitle(R.string.public_updateNow)
                        .setMessage(version.getNote())
                        .setPositiveButton(R.string.public_updateNow, null)
                        .setNegativeButton(R.string.public_update_later) { dialog, which ->
                            MMKVHelper.updateLater()
                            mainHelperListener.callBack()
                        }
                        .create()
                    // As in the forced case, the positive button starts the update without closing
                    // the dialog.
                    alertDialog2.setOnShowListener {
                        val button = alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE)
                        button.setOnClickListener {
                            if (AppTypeUtils.isForeign()) {
                                InstallUtils.installByGooglePlay(activity!!)
                            } else {
                                UpdateTask(activity!!, false).execute(version)
                            }
                        }
                    }
                    alertDialog2.show()
                }
            }
        }

        // 同步购物车数据提示
        @JvmStatic
        fun syncCartDataTips(uTime: Long, hasDelete: Boolean) {
            // The text joins DateUtils' relative time for uTime with the restored message.
            // hasDelete adds a comma and a second sentence.
            var tips = DateUtils.getTodayInterval(uTime, AppTypeUtils.isForeign(), true) +
            activity!!.getString(R.string.public_cart_data_restored)
            if (hasDelete) {
                tips += "," + activity!!.getString(R.string.public_cart_restored_tip)
            }
            AlertDialog.Builder(activity!!)
                .setMessage(tips)
                .setPositiveButton(R.string.public_OK, null)
                .show()
        }

        /**
         * 预售货源货品不存在对应商品货品，强制切断连接关系
         */
        @JvmStatic
        fun unrelatedSku(unrelatedOrder: List<String>) {
            // Builds "#ref," for each entry and then drops the final comma. For example, ["A1",
            // "B2"] gives "#A1,#B2".
            var skuItemRef = ""
            for (itemRef in unrelatedOrder) {
                skuItemRef += String.format("#%s%s", itemRef, ",")
            }
            val item_refs = skuItemRef.substring(0, skuItemRef.length - 1)
            // The title and message depend on whether the cart customer is a supplier, choosing
            // the pre-buy or pre-sell wording.
            val msg = String.format(
                activity!!.getString(if (Shopcart.getInstance().customer().isSupplier) R.string.public_preBuyNoRelatedGoodsTipMsg else R.string.public_preSellNoRelatedGoodsTipMsg),
                item_refs
            )
            // The dialog cannot be cancelled, and its single button only closes it. The unlinking
            // below runs right after show(), not when the button is pressed.
            AlertDialog.Builder(activity!!)
                .setTitle(if (Shopcart.getInstance().customer().isSupplier) R.string.public_preBuyNoRelatedGoodsTipTitle else R.string.public_preSellNoRelatedGoodsTipTitle)
                .setMessage(msg)
                .setPositiveButton(
                    R.string.order_cancelRelevance,
                    null
                ).setCancelable(false).show()

            // 取消货源关系，清空adavanceId
            Shopcart.getInstance().obtainAdvanceOrder("", "")
        }

        //endregion
        @JvmStatic
        fun tabClickCheckStatus(tab1: View): Boolean {
            // True means the tab switch is blocked and the tab's background is reset to
            // transparent. Edit mode is checked before roam status. False lets the switch go
            // ahead.
            if (Shopcart.getInstance().current().inEdit()) {
                AlertDialog.Builder(activity!!)
                    .setMessage(R.string.order_cannotPendingOrderByEditIng)
                    .setPositiveButton(R.string.public_OK, null)
                    .show()
                tab1.setBackgroundColor(Color.TRANSPARENT)
                return true
            } else if (MMKVHelper.getRoamStatus()) {
                AlertDialog.Builder(activity!!)
                    .setMessage(R.string.order_cannotPendingOrderByFlowOrder)
                    .setPositiveButton(R.string.public_OK, null)
                    .show()
                tab1.setBackgroundColor(Color.TRANSPARENT)
                return true
            }
            return false
        }
    }
}
