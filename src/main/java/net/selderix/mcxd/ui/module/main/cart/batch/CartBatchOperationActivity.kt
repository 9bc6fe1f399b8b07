/*
 * Runs the shopping cart's batch edit screen, where a pager shows a product tab and a SKU tab, and
 * each tab is a fragment with its own checked items. One listener is shared by both fragments, so
 * changes to their checks update the select-all label here. The price, discount, quantity and
 * delete buttons act only on the visible fragment, and only once it has a checked item. Price,
 * discount and quantity edits open a Flutter page under request code 1540. Its result comes back
 * in onActivityResult and is applied to whichever fragment is current at that moment.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.solriro.zennelia.common.utils.L
import info.hoang8f.android.segmented.SegmentedGroup
import java.math.BigDecimal
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.module.flutter.base.ShopCartBatchType
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationFragment
import net.selderix.mcxd.ui.module.main.cart.batch.product.ProductBatchOperationFragment
import net.selderix.mcxd.ui.module.main.cart.batch.sku.SkuBatchOperationFragment

class CartBatchOperationActivity : MvpBaseActivity<CartBatchOperationPresenter>() {
    @BindView(R.id.view_pager)
    lateinit var viewpager: ViewPager

    @BindView(R.id.tv_select)
    lateinit var selectTextView: CheckedTextView

    @BindView(R.id.rb_product)
    lateinit var productRadioButton: RadioButton

    @BindView(R.id.rb_sku)
    lateinit var skuRadioButton: RadioButton

    @BindView(R.id.segment)
    lateinit var segmentedGroup: SegmentedGroup

    /**
     * Both fragments are created in initData, which must run before initView hands the list to the
     * pager adapter.
     */
    private lateinit var productBatchOperationFragment: ProductBatchOperationFragment
    private lateinit var skuBatchOperationFragment: SkuBatchOperationFragment

    @BindView(R.id.tv_price)
    lateinit var priceTextView: TextView

    @BindView(R.id.tv_discount)
    lateinit var discountTextView: TextView

    @BindView(R.id.tv_amount)
    lateinit var amountTextView: TextView

    @BindView(R.id.tv_delete)
    lateinit var deleteTextView: TextView

    lateinit var cartBatchOperationPagerAdapter: CartBatchOperationPagerAdapter

    /**
     * Order matters: index 0 is the product fragment and index 1 the SKU fragment, matching pager
     * positions and the rb_product and rb_sku mapping below.
     */
    val list: ArrayList<Fragment> = ArrayList<Fragment>()

    public override fun getLayoutId(): Int {
        return R.layout.activity_cart_batch_operation
    }

    private fun initData() {
        // notifyCheckChange only relabels the select control, while notifyRefresh also calls
        // refresh on every fragment in the list, not just the visible one.
        val statusChangeListener = object : BatchChangeListener {
            override fun notifyCheckChange() {
                refreshSelect()
            }

            override fun notifyRefresh() {
                this@CartBatchOperationActivity.refreshSelect()
                list.forEach {
                    (it as BaseBatchOperationFragment<*, *, *>).refresh()

                }
            }
        }
        productBatchOperationFragment = ProductBatchOperationFragment()
        productBatchOperationFragment.batchChangeListener = statusChangeListener
        skuBatchOperationFragment = SkuBatchOperationFragment()
        skuBatchOperationFragment.batchChangeListener = statusChangeListener
        list.add(productBatchOperationFragment)
        list.add(skuBatchOperationFragment)
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        cartBatchOperationPagerAdapter = CartBatchOperationPagerAdapter(supportFragmentManager, list);
        viewpager.adapter = cartBatchOperationPagerAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the segment buttons in step with swipes and relabels the select control for
            // the newly shown fragment's check state.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    productRadioButton.isChecked = true
                } else {
                    skuRadioButton.isChecked = true
                }
                refreshSelect()

            }

        })

        // Maps the segment buttons back to pager positions 0 and 1, so a tap and a swipe end on
        // the same page.
        segmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_product ->
                    viewpager.currentItem = 0
                R.id.rb_sku ->
                    viewpager.currentItem = 1
            }
        }

        // Toggles from the current fragment's state: if every item is checked, checked becomes
        // false, the label shows Client_allChose and check(false) clears the fragment's checks.
        selectTextView.setOnClickListener {
            val checked = !getCurrentFragment().allChecked
            selectTextView.isChecked = checked
            selectTextView.text = resources.getString(if (checked) R.string.Product_CancelAllList else R.string.Client_allChose)
            check(checked)
        }


        // Settings are read once when the screen is built, so the hidden buttons stay hidden for
        // as long as it is open.
        if (Shopcart.getInstance().current().isInventoryOrder) {
            //盘点单不能修改价格和折扣
            priceTextView.visibility = View.INVISIBLE
            discountTextView.visibility = View.INVISIBLE
        }

        //漫游状态下不能修改折扣
        if (MMKVHelper.getRoamStatus()) {
            discountTextView.visibility = View.INVISIBLE
        }
    }

    private fun check(isChecked: Boolean) {
        try {
            // Any exception thrown by the fragment is caught and dropped, so the control's label
            // has already changed even if the fragment's checks have not.
            getCurrentFragment().check(isChecked)
        } catch (e: Exception) {

        }
    }

    private fun initClickListener() {
        var priceCount: BigDecimal = BigDecimal.ONE
        priceTextView.setOnClickListener {
            priceCount = BigDecimal.ONE.add(priceCount)
            // Price passes the fragment's showCustomPrice and showPriceLevel flags, while discount
            // and quantity use the defaults of true. A missing permission makes the tap do
            // nothing.
            checkSelected {
                if (it.hasPriceChangePermission()) jumpOperation(ShopCartBatchType.PRICE, it.getBatchMessage(), it.showCustomPrice, it.showPriceLevel)
            }

        }
        discountTextView.setOnClickListener {
            checkSelected {
                priceCount = priceCount.subtract(BigDecimal.valueOf(0.1))
                if (it.hasDiscountChangePermission()) jumpOperation(ShopCartBatchType.DISCOUNT, it.getBatchMessage())
            }

        }
        amountTextView.setOnClickListener {
            checkSelected {
                jumpOperation(ShopCartBatchType.QUANTITY, it.getBatchMessage())
                priceCount = BigDecimal.ONE.add(priceCount)
            }

        }
        deleteTextView.setOnClickListener {
            checkSelected {
                // Delete does not go through Flutter: DeleteConfirmAction is built with this
                // activity and invoked with the fragment.
                if (it.hasDeletePermission()) DeleteConfirmAction(this)(it)
            }

        }
    }

    /**
     * Runs block against the visible fragment only if it has at least one checked item. Otherwise
     * a dialog whose OK button just closes it is shown, and block is not run.
     */
    private fun checkSelected(block: (fragment: BaseBatchOperationFragment<*, *, *>) -> Unit) {
        val fragment = getCurrentFragment()
        // 判断选择
        if (fragment.hasCheckedItem()) {
            block(fragment)
        } else {
            AlertDialog.Builder(mContext)
                    .setMessage(R.string.batch_choose_one_at_least)
                    .setPositiveButton(R.string.public_OK, null)
                    .show()
        }
    }

    /**
     * Assumes every entry in list is a BaseBatchOperationFragment, and a position outside 0..1
     * would fail on the list lookup.
     */
    private fun getCurrentFragment(): BaseBatchOperationFragment<*, *, *> = list[viewpager.currentItem] as BaseBatchOperationFragment<*, *, *>

    internal fun jumpOperation(batchType: ShopCartBatchType, msg: String, isShowCustomPrice: Boolean = true, isShowPriceLevel: Boolean = true) {
        // The request code 1540 must match the check in onActivityResult, or the returned edit is
        // ignored.
        FlutterJumpHelper.jumpShopCartBatch(mContext, batchType, msg, 1540, isShowCustomPrice, isShowPriceLevel)
    }

    private fun refreshSelect() {
        val fragment = list[viewpager.currentItem] as BaseBatchOperationFragment<*, *, *>

        // Only the text is updated here: selectTextView.isChecked is set only by its own click
        // handler.
        selectTextView.text = resources.getString(if (fragment.allChecked) R.string.Product_CancelAllList else R.string.Client_allChose)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1540 with data attached is handled. The payload is a
        // map under the key ActivityResult, holding "type" and "extra".
        if (resultCode == RESULT_OK && requestCode == 1540 && data != null) {
            val model = data.extras?.getSerializable("ActivityResult") as HashMap<*, *>
            L.i("SHOP_CART_BATCH :" + model)
            val type = model["type"].toString()
            val extra = model["extra"]
            // A null extra applies nothing, and types other than price, discount or quantity change
            // nothing here (a delete is confirmed on this screen, by DeleteConfirmAction).
            if (extra != null) {
                // The extra map is passed unchanged to the current fragment's changePrice,
                // changeDiscount or changeNum. Each one reads the fields it needs from it.
                val modelExtra = extra as HashMap<String, String>

                when (type) {
                    ShopCartBatchType.PRICE.type -> getCurrentFragment().changePrice(modelExtra)
                    ShopCartBatchType.DISCOUNT.type -> getCurrentFragment().changeDiscount(modelExtra)
                    ShopCartBatchType.QUANTITY.type -> getCurrentFragment().changeNum(modelExtra)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData fills list before initView builds the adapter from it. initClickListener comes
        // last, after the price and discount buttons may have been hidden.
        initData()
        initView()
        initClickListener()
    }
}
