/*
 * Shows a product's supported packages in a five-column grid and applies the tapped package to the
 * shopping cart, then closes itself. getInstance packs the arguments, and onViewCreated reads them
 * through initData before it builds the adapter, because the adapter needs packetList and
 * currentPackage. When isShowRemember is set, a label opens a popup for choosing a remember mode.
 * That mode is kept in MMKVHelper's package type and OrderSetHelper.orderPackage, and dismiss
 * reads both to decide whether to store the adapter's current package as the global package.
 */
package net.selderix.mcxd.ui.dialogfragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.jakewharton.rxbinding2.view.RxView

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.itemDecoration.SpaceItemDecoration
import net.selderix.mcxd.ui.module.base.BaseDialogFragment
import net.selderix.mcxd.util.OrderUtils

class PackageDialogFragment : BaseDialogFragment() {
    @BindView(R.id.recyclerview)
    lateinit var recyclerview: RecyclerView

    @BindView(R.id.tv_remember_type)
    lateinit var rememberTypeTextView: TextView

    /**
     * Filled only in initData when the arguments hold a Product; it is lateinit, so onViewCreated
     * throws on first read if no product was passed.
     */
    lateinit var packetList: List<Int>

    lateinit var packageAdapter: PackageAdapter

    lateinit var currentProduct: Product

    var colorGroupItem: ColorGroupItem? = null
    var orderItem: OrderItem? = null

    private var popupWindow: PopupWindow? = null

    /**
     * Chooses what onItemClick updates: 0 sets the product's global package, 1 the colorGroupItem,
     * 2 the orderItem; any other value changes nothing in the cart but the dialog still dismisses.
     */
    private var type = 0

    /**
     * Becomes true only through the "remember only for this order" popup option; while true, each
     * picked package is also written with OrderSetHelper.setOrderPackage.
     */
    private var rememberOnlyForThisOrder = false

    /**
     * -1 means nothing is preselected; it is handed to the adapter in onViewCreated.
     */
    var currentPackage = -1

    /**
     * Defaults to true but is overwritten from the arguments; it controls the label's visibility
     * and whether dismiss may save a global package.
     */
    var isShowRemember = true

    companion object {

        const val TYPE = "type"

        const val PRODUCT = "product"

        const val SHOW_REMEMBER = "show_remember"

        const val COLOR_GROUP_ITEM = "color_group_item"

        const val ORDER_ITEM = "order_item"

        /**
         * A null colorGroupItem or orderItem is left out of the bundle, so initData finds no value
         * and the matching field stays null.
         */
        fun getInstance(type: Int, isShowRemember: Boolean, product: Product,
            colorGroupItem: ColorGroupItem?, orderItem: OrderItem?): PackageDialogFragment {
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            bundle.putParcelable(PRODUCT, product)
            bundle.putBoolean(SHOW_REMEMBER, isShowRemember)

            if (null != colorGroupItem) {
                bundle.putSerializable(COLOR_GROUP_ITEM, colorGroupItem)
            }

            if (null != orderItem) {
                bundle.putSerializable(ORDER_ITEM, orderItem)
            }

            val fragment = PackageDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_set_package
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // For example, a 1080 px wide display gives a dialog 810 px wide, while the height
            // follows the content.
            dialog.window?.setLayout((dm.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initData() {
        arguments?.let {
            type = it.getInt(TYPE)
            val product = it.getParcelable<Product>(PRODUCT)
            product?.let {
                currentProduct = product
                // The packet from OrderUtils.getPacket, converted with toInt, selects which
                // packages DataManager offers for this product.
                packetList = DataManager.getInstance().getSupportPackages(OrderUtils.getPacket(null, null, currentProduct).toInt())
                if (Shopcart.getInstance().isProductSamePackage(product)) {
                    // When the cart reports the same package for this product, the first entry of
                    // its package list, cast to Int, becomes the preselection.
                    currentPackage = Shopcart.getInstance().getPackageList(currentProduct)[0] as Int
                }
            }

            val colorGroupItem = it.getSerializable(COLOR_GROUP_ITEM)
            if (null != colorGroupItem) {
                this.colorGroupItem = colorGroupItem as ColorGroupItem
            }

            val orderItem = it.getSerializable(ORDER_ITEM)
            if (null != orderItem) {
                this.orderItem = orderItem as OrderItem
            }

            isShowRemember = it.getBoolean(SHOW_REMEMBER)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the adapter is created, since the adapter is built from packetList
        // and currentPackage.
        initData()
        rememberTypeTextView.visibility = if (isShowRemember) View.VISIBLE else View.GONE
        if (isShowRemember) {
            // The label starts from the stored package type, but changePackageTypeText shows the
            // per-order text whenever a per-order package is set.
            changePackageTypeText(MMKVHelper.getPackageType())
            RxView.clicks(rememberTypeTextView).subscribe {
                showPackageTypeWindow()
            }
        }

        packageAdapter = PackageAdapter(mContext, packetList)
        packageAdapter.currentPackage = currentPackage
        packageAdapter.setOnItemClickListener(object : PackageAdapter.OnItemClickListener {
            override fun onItemClick(p: Int) {
                when (type) {
                    0 ->
                        Shopcart.getInstance().setGlobalPackage(currentProduct, p)
                    1 ->
                        Shopcart.getInstance().setPacket(colorGroupItem, p, 0, true)
                    2 ->
                        Shopcart.getInstance().setPacket(orderItem, p, 0, true)
                }
                // Runs after the cart update, so the order-level value is the same package p that
                // was just applied.
                if (rememberOnlyForThisOrder) {
                    OrderSetHelper.setOrderPackage(p)
                }
                // This goes through the overridden dismiss below, so a tap can also save the
                // global package.
                dismiss()
            }
        })
        recyclerview.layoutManager = GridLayoutManager(mContext, 5)
        //        设置recyclerview的布局管理，5列
        recyclerview.addItemDecoration(SpaceItemDecoration(5))
        //        设置item之间的间隔，
        recyclerview.adapter = packageAdapter
    }

    override fun dismiss() {
        if (isShowRemember) {
            // Saves only when the stored type is 2 ("always remember") and no per-order package is
            // set (-1); it stores whatever package the adapter holds when the dialog closes.
            if (MMKVHelper.getPackageType() == 2 && -1 == OrderSetHelper.orderPackage) {
                MMKVHelper.setGlobalPackage(packageAdapter.currentPackage)
            }
        }
        super.dismiss()
    }

    private fun changePackageTypeText(type: Int) {
        // Any per-order package other than -1 overrides the type, so the per-order text shows even
        // when type is 0 or 2.
        if (-1 != OrderSetHelper.orderPackage) {
            rememberTypeTextView.text = getString(R.string.remember_only_for_this_order)
            return
        }

        // Types outside 0 to 2 fall back to the "do not remember" text.
        rememberTypeTextView.text = when (type) {
            0 -> {
                getString(R.string.do_not_remember)
            }
            1 -> {
                getString(R.string.remember_only_for_this_order)
            }
            2 -> {
                getString(R.string.always_remember)
            }
            else -> {
                getString(R.string.do_not_remember)
            }
        }

        rememberTypeTextView.setOnClickListener { showPackageTypeWindow() }
    }

    /**
     * Used for options 0 and 2; option 1 calls changePackageTypeText directly and leaves the
     * stored type unchanged.
     */
    private fun choosePackageType(type: Int) {
        MMKVHelper.setPackageType(type)
        changePackageTypeText(type)
    }

    @SuppressLint("CheckResult")
    private fun showPackageTypeWindow() {
        // The popup and its click subscriptions are created only on the first call; later calls
        // reuse the same window.
        if (popupWindow == null) {
            val popupView = View.inflate(mContext, R.layout.dialog_choose_package_type, null)
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isTouchable = true
            // Restores full opacity to the activity window, undoing the 0.7 dimming applied before
            // each show.
            popupWindow?.setOnDismissListener {
                val lp = activity?.window?.attributes
                lp?.alpha = 1.0f
                activity?.window?.attributes = lp
            }

            val tvDoNotRemember = popupView.findViewById<View>(R.id.tv_do_not_remember)
            val tvRememberOnlyForThisOrder = popupView.findViewById<View>(R.id.tv_remember_only_for_this_order)
            val tvAlwaysRemember = popupView.findViewById<View>(R.id.tv_always_remember)
            RxView.clicks(tvDoNotRemember).subscribe {
//                不记住
                rememberOnlyForThisOrder = false
                // Clearing the per-order package together with the global package means neither
                // later dismisses nor label updates remember anything.
                OrderSetHelper.setOrderPackage(-1)
                choosePackageType(0)
//                清除全局包装设置
                MMKVHelper.setGlobalPackage(-1)
                popupWindow?.dismiss()
            }
            RxView.clicks(tvRememberOnlyForThisOrder).subscribe {
                // This mode leaves MMKVHelper.packageType as it was. It keeps the package
                // currently selected in the adapter, or the one picked afterwards, in
                // OrderSetHelper.orderPackage instead.
                changePackageTypeText(1)
                OrderSetHelper.setOrderPackage(packageAdapter.currentPackage)
                rememberOnlyForThisOrder = true
                popupWindow?.dismiss()
            }
            // Clears the per-order package so that dismiss, which needs orderPackage == -1, can
            // store the global package.
            RxView.clicks(tvAlwaysRemember).subscribe {
                rememberOnlyForThisOrder = false
                OrderSetHelper.setOrderPackage(-1)
                choosePackageType(2)
                popupWindow?.dismiss()
            }
        }

        // The activity window is dimmed each time the popup opens, and its dismiss listener undoes
        // this.
        val lp = activity?.window?.attributes
        lp?.alpha = 0.7f
        activity?.window?.attributes = lp

        popupWindow?.showAsDropDown(rememberTypeTextView)
    }
}
