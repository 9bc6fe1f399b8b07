/*
 * Header bar of the shopping cart that lets the user switch the order type, choose or edit the
 * customer, and place the order. Menu picks and header taps go through willOrderTypeChange, which
 * changes the customer and the type on the Shopcart singleton and then asks the ShopCartBar to
 * refresh. resetCustomerName, resetOrderTypeName and resetDoneButtonStatus read that singleton
 * back to redraw the labels, icons and button. init must run before any path that touches
 * shopCartBar or chooseItemDialog, because those are lateinit or null until then.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.jakewharton.rxbinding2.view.RxView
import com.wansir.lib.logger.Logger
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.CustomerCreateScene
import net.selderix.mcxd.helper.JumpCheckHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.dialog.ChooseItemDialog
import net.selderix.mcxd.ui.dialog.order.OrderClientHeaderDialog
import net.selderix.mcxd.ui.dialog.order.OrderTypeHeaderDialog
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.main.CartFragment
import net.selderix.mcxd.ui.module.main.CartPresenter
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.ui.module.product.printStock.PrintStockChooseTypeActivity
import net.selderix.mcxd.util.PermissionAskListener
import net.selderix.mcxd.util.RxPermissionUtil
import net.selderix.mcxd.util.RxUtils

/**
 * Also serves as the PopupMenu click listener, so each header menu item arrives in
 * onMenuItemClick.
 */
class ShopCartHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), PopupMenu.OnMenuItemClickListener {

    lateinit var orderTypeTextView: AppCompatTextView

    lateinit var customerTextView: AppCompatTextView

    lateinit var placeOrderButton: Button

    lateinit var customerImageView: ImageView

    lateinit var customerIndexImageView: ImageView

    /**
     * 购物车底部
     */
    lateinit var shopCartBar: ShopCartBar

    /**
     * 是否点击了预售单
     */
    var clickPerSale: Boolean = ConfigCenterManager.permission.isAddPreSellOrderEnable

    var isModifyDefault = false

    private var cartFragment: CartFragment? = null

    private var chooseItemDialog: ChooseItemDialog? = null

    /**
     * Labels for ChooseItemDialog, filled by init. Their order is the index order that
     * showChooseItem switches on (0 update all, 1 update some, 2 keep, 3 cancel).
     */
    private val edit_items = ArrayList<String>()

    /**
     * Last order type requested through willOrderTypeChange, starting at 1. It is stored even when
     * the request only opens a search screen and the cart type does not change yet.
     */
    var willChangeType = 1

    lateinit var mPresenter: CartPresenter

    private var shopCartHeaderViewListener: ShopCartHeaderViewListener? = null

    init {
        initView()
    }


    private fun initView() {
        val v = View.inflate(context, R.layout.view_shopcart_header, this)
        orderTypeTextView = v.findViewById(R.id.tv_order_type)
        customerTextView = v.findViewById(R.id.tv_customer)
        placeOrderButton = v.findViewById(R.id.btn_place_order)
        customerImageView = v.findViewById(R.id.img_customer)
        customerIndexImageView = v.findViewById(R.id.img_customer_index)


        // throttleFirst passes the first tap and drops any further taps within 500 ms, so a double
        // tap opens one dialog.
        RxView.clicks(orderTypeTextView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val orderTypeHeaderDialog = OrderTypeHeaderDialog(this)
            orderTypeHeaderDialog.show()
        }


        RxView.clicks(customerTextView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onChooseCustomerClick(true)
        }

        // When the cart still lacks a required choice, tapping place order opens the customer
        // chooser with isManual false instead of notifying the listener.
        RxView.clicks(placeOrderButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (Shopcart.getInstance().hasChooseNecessaryCondition()) {
                shopCartHeaderViewListener?.onPlaceOrderClick()
            } else {
                onChooseCustomerClick(false)
            }
        }
    }

    /**
     * Clears the promotion coupon before the customer changes, then puts in the default customer
     * and removes the seller.
     */
    private fun setCustomerDefault(checkedCustomer: Boolean) {
        Shopcart.getInstance().clearPromotionCoupon()
        Shopcart.getInstance().setCustomer(Customer.defaultCustomer(), true, checkedCustomer)
        Shopcart.getInstance().setSeller(null)
    }


    /**
     * Each of the three price choices switches to the default customer with checkedCustomer false.
     * Only index 0 also reprices items through initOrderItemPriceSale, and only index 2 keeps the
     * current prices via setConstantPrice(true). Index 3, the cancel label, just dismisses.
     * Nothing is shown before init, because chooseItemDialog is still null.
     */
    private fun showChooseItem() {
        chooseItemDialog?.setItem(edit_items, getKeyText(R.string.public_ask_update_price), getKeyText(R.string.update_customer_set_price)) { dialog, which ->
            when (which) {
                0 -> {
                    SessionHelper.initOrderItemPriceSale()
                    Shopcart.getInstance().setConstantPrice(false)
                    dialog.dismiss()
                    setCustomerDefault(false)
                }
                1 -> {
                    Shopcart.getInstance().setConstantPrice(false)
                    dialog.dismiss()
                    setCustomerDefault(false)
                }
                2 -> {
                    Shopcart.getInstance().setConstantPrice(true)
                    dialog.dismiss()
                    setCustomerDefault(false)
                }
                else -> {//拦截取消点击
                    dialog.dismiss()
                }
            }
        }
        chooseItemDialog?.show()
    }


    @SuppressLint("NonConstantResourceId")
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Cleared first so that only the presale_order branch below leaves it true.
        clickPerSale = false
        // Each order-type item maps to a type number passed to willOrderTypeChange, for example
        // purchase_order to 2 and retail_order to 20. Every pick returns true, marking the click
        // as handled.
        when (item?.itemId) {
            R.id.default_order -> {
                willOrderTypeChange(1)
            }
            R.id.purchase_order -> {
                willOrderTypeChange(2)
            }
            R.id.expense_order -> {
                willOrderTypeChange(5)
            }
            R.id.advance_order -> {
                willOrderTypeChange(6)
            }
            R.id.retail_order -> {
                willOrderTypeChange(20)
            }
            R.id.transfer_order -> {
                willOrderTypeChange(7)
            }
            R.id.tag_printer -> {
                willOrderTypeChange(22)
            }

            R.id.search_client_info -> {
                cartFragment?.getCustomerTaxInfo()
            }
            // If the customer is already the default one, only the header text is refreshed.
            // Otherwise a non-empty cart asks how to treat prices, but only when the local setting
            // for the current mode is on: PLUGIN_EDIT_CART while editing, PLUGIN_PLACE_CART
            // otherwise. In every other case the default customer is set at once with
            // checkedCustomer true.
            R.id.default_customer -> {
                if (Shopcart.getInstance().customer().isDefault()) {
                    resetCustomerName()
                } else {
                    val shopFragmentEdit: Boolean = Shopcart.getInstance().current().inEdit()
                    if (!Shopcart.getInstance().isEmpty && ((shopFragmentEdit && LocalSettingHelper.getLocalKeySettingEnable("PLUGIN_EDIT_CART")) || (!shopFragmentEdit && LocalSettingHelper.getLocalKeySettingEnable("PLUGIN_PLACE_CART")))) {
                        showChooseItem()
                    } else setCustomerDefault(true)
                }
            }
            R.id.create_customer -> {
                cartFragment?.context?.let {
                    JumpCheckHelper().onCustomerCreateClick(it, CustomerCreateScene.SHOP_CART)
                }
            }

            R.id.search_customer -> {
                goToSearchCustomer()
            }
            R.id.purchase_and_return_factory_application -> {
                willOrderTypeChange(27)
            }
            R.id.edit_customer -> {
                editCustomer()
            }
            R.id.rfid_tag_printer -> {
                willOrderTypeChange(26)
            }
            R.id.unique_tag_printer -> {
                willOrderTypeChange(28)
            }
            R.id.scan_coupon -> {
                // The scanner opens only after the camera permission is granted. A denial does
                // nothing.
                RxPermissionUtil.requestPermissionWithReason(context, resources.getString(R.string.public_permission_camera), object : PermissionAskListener {
                    override fun doAfterDenied(vararg permission: String?) {}
                    override fun doAfterGrand(vararg permission: String?) {
                        FlutterJumpHelper.jumpCoupon(context, 1542)
                    }
                }, Manifest.permission.CAMERA)
            }
            R.id.presale_order -> {
                clickPerSale = true
                willOrderTypeChange(6)
            }
            R.id.scan_business_cart -> {
                RxPermissionUtil.requestPermissionWithReason(context, resources.getString(R.string.public_permission_camera), object : PermissionAskListener {
                    override fun doAfterDenied(vararg permission: String?) {}
                    override fun doAfterGrand(vararg permission: String?) {
                        FlutterJumpHelper.jumpMCScanQRCode(context, 1542)
                    }
                }, Manifest.permission.CAMERA)
            }
            R.id.inventory_order -> {
                willOrderTypeChange(8)
            }

        }


        return true
    }

    /**
     * Editing is allowed in three cases: plugin 152 is on and the logged-in staff id matches the
     * customer's staff_id, or the customer has no ctime, or editGoodsOrClientTimeOut reports no
     * timeout for ctime scaled by 1000. In every other case a dialog explains that the edit window
     * has closed.
     */
    private fun editCustomer() {
        val customerId: Long
        val customer: Customer = Shopcart.getInstance().customer()
        val staffId: Long? = customer.staff_id
        var isOwnsUser = false

        if (DataManager.getInstance().config.staffId == staffId) {
            isOwnsUser = true
        }
        customerId = customer.id
        val customerCtime: Long? = customer.ctime
        if ((DataManager.getInstance().getPluginStatus(152) && isOwnsUser) || customerCtime == null || !DataManager.getInstance().editGoodsOrClientTimeOut(false, customerCtime * 1000)) {
            val jumpCheckHelper = JumpCheckHelper()
            jumpCheckHelper.toEditClient(context, customerId)
        } else {
            AlertDialog.Builder(context)
                    .setTitle(R.string.client_edit_time_out)
                    .setMessage(R.string.use_admin_to_edit)
                    .setPositiveButton(R.string.Public_okay, null)
                    .show()
        }
    }

    private fun getKeyText(@StringRes id: Int): String {
        return context.resources.getString(id)
    }

    /**
     * Switches the cart to order type change, picking the matching default customer or supplier,
     * or routing the user to a search screen first. Asking for the current type again returns at
     * once, skipping even resetPrintOrder, except for type 6. Type 6 is let through so a presale
     * request and an advance request, which share type 6, can still pass through it.
     */
    fun willOrderTypeChange(change: Int) {
        val customer: Customer = Shopcart.getInstance().customer()
        val isDefaultCustomer: Boolean = Shopcart.getInstance().customer().isDefault()
        // A default customer counts as neither a customer nor a supplier here, so the branches
        // below treat it like an empty choice.
        val isCustomer = customer.isCustomer() && !isDefaultCustomer
        val isSupplier = customer.isSupplier() && !isDefaultCustomer
        if (Shopcart.getInstance().current().type == change && change != 6) {
            return
        }
        // Reads the previous request before it is overwritten, so leaving type 8 clears the remark
        // on both the cart and the bar.
        if (willChangeType == 8) {
            Shopcart.getInstance().setRemark("")
            shopCartBar.resetRemark()
        }
        willChangeType = change
        when (willChangeType) {
            1 -> {
                // Only when no real customer is set is the default customer put in. With roam
                // status off, item sale prices are also reset first.
                if (!isCustomer) {
                    if (!MMKVHelper.getRoamStatus()) SessionHelper.initOrderItemPriceSale()
                    Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), true, true, change)
                }
                Shopcart.getInstance().setType(change, true)
            }
            // Runs only when the cart is not already a purchase order and a fragment is attached.
            // Without a real supplier, a configured default supplier sets the type and tells the
            // listener. Otherwise the supplier search opens with type 2, and the cart type stays
            // as it was.
            2 -> if (!Shopcart.getInstance().current().isPurchaseOrder && null != cartFragment) {
                if (!isSupplier) {
                    if (DataCenterManager.userSettingObject.hasDefaultSupplier()) {
                        Shopcart.getInstance().setType(change, true)
                        shopCartHeaderViewListener?.onDefaultSupplierChoose()
                    } else FlutterJumpHelper.jumpCustomerSupplierSearch(context, 2, false, 20)
                } else Shopcart.getInstance().setType(change, true)
            }
            27 -> {
                Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultSupplier(), true, true, 27)
                Shopcart.getInstance().setType(change, true)
            }
            8 -> {
                // Entering type 8 clears the cart, so a non-empty cart first needs the user to
                // confirm.
                if (Shopcart.getInstance().isEmpty()) {
                    joinInventoryOrderMode(true)
                } else {
                    AlertDialog.Builder(context)
                            .setMessage(getKeyText(R.string.order_takeStockAndClearCart))
                            .setPositiveButton(R.string.public_OK) { _: DialogInterface?, _: Int ->
                                joinInventoryOrderMode(true)
                            }
                            .setNegativeButton(R.string.public_cancel, null)
                            .show()
                }
            }
            6 -> {
                // There are three paths. A presale request without a real customer opens the
                // customer search for type 6. A non-presale request without a real supplier uses
                // the default supplier or opens the supplier search. If the right party is already
                // set, the switch goes ahead unless more than one item carries attributes, in
                // which case a conflict message is shown.
                if (clickPerSale && !isCustomer) {
                    FlutterJumpHelper.jumpCustomerSupplierSearch(context, 6, clickPerSale, 20)
                } else if (!clickPerSale && !isSupplier) {
                    if (DataCenterManager.userSettingObject.hasDefaultSupplier()) {
                        shopCartHeaderViewListener?.onDefaultSupplierChoose()
                        Shopcart.getInstance().setType(change, true)
                    } else FlutterJumpHelper.jumpCustomerSupplierSearch(context, 2, false, 20)
                } else if (SessionHelper.isShopCartHasMoreThanOneOrderItemWithAttribute()) {
                    AlertDialog.Builder(context)
                            .setMessage(getKeyText(R.string.error_doc_type_switch_conflict_sku_mark))
                            .setPositiveButton(R.string.public_OK) { _, _ -> }
                            .show()
                } else {
                    // Item attributes are cleared before the type change, and the MainActivity
                    // sync callback then runs with true.
                    Shopcart.getInstance().clearShopCartAttribute()
                    Shopcart.getInstance().setType(willChangeType, true)
                    (cartFragment?.activity as? MainActivity)?.onSyncSuccess(true)
                }
            }
            22, 26, 28 -> {
                // These types and 5 put in the default customer with false as the second flag.
                // Types 1, 20 and 27 pass true instead.
                Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), false, true, change)
                Shopcart.getInstance().setType(change, true)
            }
            5 -> {
                // The cart is emptied before the switch.
                Shopcart.getInstance().clear()
                Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), false, true, change)
                Shopcart.getInstance().setType(change, true)
            }
            20 -> {
                Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), true, true, change)
                Shopcart.getInstance().setType(change, true)
            }
            7 -> {
                // Only opens the transfer screen. The cart type is not set here.
                goShopTransfer()
            }
            else -> {
            }
        }
        // Reached by every branch, including ones that only opened another screen.
        shopCartBar.resetPrintOrder()
    }

    fun goToSearchCustomer() {
        FlutterJumpHelper.jumpCustomerSupplierSearch(context, Shopcart.getInstance().current().type, Shopcart.getInstance().customer().isCustomer(), 19)
    }

    /**
     * Must be called before anything that uses shopCartBar, because reading that lateinit field
     * earlier throws. Each call appends four more labels to edit_items and creates a new
     * ChooseItemDialog.
     */
    fun init(cartFragment: CartFragment, presenter: CartPresenter, shopCartBar: ShopCartBar) {
        this.cartFragment = cartFragment
        this.shopCartBar = shopCartBar
        this.mPresenter = presenter
        edit_items.add(getKeyText(R.string.public_update_all_price))
        edit_items.add(getKeyText(R.string.public_update_some_price))
        edit_items.add(getKeyText(R.string.order_keepCurrentPrice))
        edit_items.add(getKeyText(R.string.public_cancel))
        chooseItemDialog = ChooseItemDialog(context)
    }

    fun resetCustomerName() {
        Logger.i("购物车页:[更新客户姓名]")
        val order = Shopcart.getInstance().current()
        // For types 5, 22, 26, 27 and 28 the customer label is blanked, disabled and its icons
        // hidden. Type 8 does the same only once an inventory range has been chosen. Every other
        // case shows getCustomerName with the icons visible.
        when (order.type) {
            8 -> {
                if (order.orderSet.hasChooseInventoryRange) {
                    customerTextView.text = ""
                    customerTextView.isEnabled = false
                    customerImageView.visibility = View.GONE
                    customerIndexImageView.visibility = View.GONE
                } else {
                    customerTextView.text = getCustomerName()
                    customerTextView.isEnabled = true
                    customerImageView.visibility = View.VISIBLE
                    customerIndexImageView.visibility = View.VISIBLE
                }
            }
            5,
            22,
            26,
            27,
            28 -> {
                customerTextView.text = ""
                customerTextView.isEnabled = false
                customerImageView.visibility = View.GONE
                customerIndexImageView.visibility = View.GONE
            }
            else -> {
                customerTextView.text = getCustomerName()
                customerTextView.isEnabled = true
                customerImageView.visibility = View.VISIBLE
                customerIndexImageView.visibility = View.VISIBLE
            }
        }
        // For foreign builds the bar's tax text and the customer icon are refreshed as well.
        if (App.isForeign()) {
            shopCartBar.resetTaxText()
            checkCustomerInfo()
        }
    }

    private fun checkCustomerInfo() {
        updateCustomerNameColor()
    }

    fun goShopTransfer() {
        FlutterJumpHelper.jumpShopTransfer(context, 1556)
    }

    fun resetOrderTypeName() {
        orderTypeTextView.text = Shopcart.getInstance().current().typeName
    }

    /**
     * 加入盘点单模式
     * @param isClearShopCart 是否清空购物车
     */
    fun joinInventoryOrderMode(isClearShopCart: Boolean) {
        // Flags the hosting MainActivity to show the inventory tip.
        if (cartFragment?.activity != null) (cartFragment?.activity as MainActivity).setIsNeedShowInventoryTip(true)
        if (isClearShopCart) {
            Shopcart.getInstance().clear()
        }
        // The stock-range screen opens through the fragment, so nothing opens when no fragment is
        // attached. The cart then moves to the default customer and type 8.
        cartFragment?.startActivity(Intent(context, PrintStockChooseTypeActivity::class.java))
        Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), false, true, 8)
        Shopcart.getInstance().setType(8, true)
    }

    @SuppressLint("CheckResult")
    fun resetDoneButtonStatus() {
        // The product count and the cart quantity are read when subscribed and passed as one
        // Tuple2 through debounce and RxUtils.applySchedulers before the button is updated.
        Observable.create<Tuple2<Int, BigDecimal>> {
            val productSize = SessionHelper.getProductIds().size//计算值
            val cartCount = Shopcart.getInstance().count//计算值
            it.onNext(Tuple2(productSize, cartCount))
            it.onComplete()
        }
                .debounce(400, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers<Tuple2<Int, BigDecimal>>())
                .subscribe {
                    val productCount = it._1
                    val count = it._2
                    val order = Shopcart.getInstance().current()
                    val isSupportCash: Boolean = Shopcart.getInstance().isSupportUserCash
                    // True when the cart supports user cash and its quantity is zero, as with a
                    // card recharge that has no products. This also enables the button.
                    val hasContainsUserCardChargeItem = isSupportCash && BigDecimalUtils.equalZero(count)
                    // Enabled when there are products, when the order is an inventory order, or in
                    // the recharge case above.
                    placeOrderButton.isEnabled = productCount == null || productCount != 0 || order.isInventoryOrder || hasContainsUserCardChargeItem
                    val customer = Shopcart.getInstance().customer()
                    val isPurchase = customer != null && customer.isSupplier()
                    // The label priority is: done while editing, then print for the three
                    // tag-print types, then submit for factory applications, then the recharge or
                    // cashier texts, then the zero-quantity rules, and place order otherwise.
                    if (order.inEdit()) {
                        placeOrderButton.text = getKeyText(R.string.public_done)
                    } else {
                        when {
                            order.isTagPrint || order.isRFIDTagPrint || order.isUniqueCodePrint -> placeOrderButton.text = getKeyText(R.string.public_print)
                            order.isPurchaseAndFactoryApply -> placeOrderButton.text = getKeyText(R.string.submit_application)
                            hasContainsUserCardChargeItem -> {
                                val isRechargeWithClientCardPluginEnable = DataManager.getInstance().getPluginStatus(165)

                                placeOrderButton.text = when {
                                    isPurchase -> getKeyText(R.string.public_Payment)
                                    isRechargeWithClientCardPluginEnable -> if (isPurchase) getKeyText(R.string.public_recharge) else getKeyText(R.string.Customer_recharge_balance)
                                    else -> getKeyText(R.string.public_cashier)
                                }
                            }
                            BigDecimalUtils.equalZero(count) -> {
                                val shopcartCustomerIsNotRetail: Boolean = customer.isNotRetailCustomer
                                placeOrderButton.text = when {
                                    isPurchase -> getKeyText(R.string.public_Payment)
                                    shopcartCustomerIsNotRetail && order.isDefaultOrder -> getKeyText(R.string.public_cashier)
                                    else -> getKeyText(R.string.public_placeAnOrder)
                                }
                            }
                            else -> placeOrderButton.text = getKeyText(R.string.public_placeAnOrder)
                        }
                    }
                    // Appends the product count to an enabled button. For example, 3 products turn
                    // the place-order label into that label followed by (3).
                    if (productCount != null && productCount > 0 && placeOrderButton.isEnabled) placeOrderButton.text = "${placeOrderButton.text.toString()}($productCount)"
                    // Applied last, so inventory orders always show the preview label whatever was
                    // set above.
                    if (order.isInventoryOrder) placeOrderButton.setText(R.string.public_inventoryPreView)
                }
    }


    fun showCustomerChoosePop() {
        val orderTypeHeaderDialog = OrderClientHeaderDialog(this)
        orderTypeHeaderDialog.show()
    }

    /**
     * Passes isManual on to the dialog's deal. The customer tap passes true and the blocked
     * place-order tap passes false.
     */
    fun onChooseCustomerClick(isManual: Boolean) {
        val orderClientHeaderDialog = OrderClientHeaderDialog(this)
        orderClientHeaderDialog.deal(isManual)
    }

    fun getCartFragment(): CartFragment? = cartFragment

    /**
     * 获取购物车客户名称
     */
    fun getCustomerName(): String {
        var customerName = Shopcart.getInstance().customer().name
        val staff = MMKVHelper.getGuest()
        when (Shopcart.getInstance().current().type) {
            1 -> {
                if (DataManager.getInstance().config.isAllowDefaultCustomerSaleOrder()) {
                    //开启散客,如果不选客户显示设置中信息
                    if (Shopcart.getInstance().customer().isDefault()) {
                        if (staff != null && !TextUtils.equals(getKeyText(R.string.client_tempCustomer), staff.company_name) && !TextUtils.isEmpty(staff.company_name)) {
                            customerName = staff.company_name
                        }
                    }
                } else {//未开启散客
                    if (Shopcart.getInstance().customer().isDefault()) {//散客选择未填写
                        customerName = getKeyText(R.string.public_selectClient)
                    }
                }
            }
            2 -> if (Shopcart.getInstance().customer().isDefault()) customerName = getKeyText(R.string.client_tempSupplier)
            // For type 8 the label prompts for an inventory range until one is chosen, whoever the
            // customer is.
            8 -> if (!Shopcart.getInstance().current().orderSet.hasChooseInventoryRange) customerName = getKeyText(R.string.system_select_range)//选择盘点范围
            // For type 6 a default party reads as select client when it is a customer and as the
            // temporary supplier otherwise.
            6 -> if (Shopcart.getInstance().customer().isDefault()) {
                customerName = if (Shopcart.getInstance().customer().isCustomer) {
                    getKeyText(R.string.public_selectClient)
                } else getKeyText(R.string.client_tempSupplier)
            }
            else -> {
                if (Shopcart.getInstance().customer().isDefault()) {
                    if (staff != null && !TextUtils.equals(getKeyText(R.string.client_tempCustomer), staff.company_name) && !TextUtils.isEmpty(staff.company_name)) {
                        customerName = staff.company_name
                    }
                }
            }
        }
        return customerName
    }


    fun updateCustomerNameColor() {
        // A default customer gets the plain shopcart_order_client icon. Any other customer gets
        // the drawable that Shopcart reports for its state.
        if (customerImageView != null) if (Shopcart.getInstance().customer().isDefault) customerImageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.shopcart_order_client)) else customerImageView.setImageDrawable(ContextCompat.getDrawable(context, Shopcart.getInstance().customerStateDrawable))
    }

    fun getShopCartHeaderViewListener(): ShopCartHeaderViewListener? = shopCartHeaderViewListener

    fun setCartFragment(cartFragment: CartFragment?) {
        this.cartFragment = cartFragment
    }

    fun setShopCartHeaderViewListener(shopCartHeaderViewListener: ShopCartHeaderViewListener?) {
        this.shopCartHeaderViewListener = shopCartHeaderViewListener
    }
}
