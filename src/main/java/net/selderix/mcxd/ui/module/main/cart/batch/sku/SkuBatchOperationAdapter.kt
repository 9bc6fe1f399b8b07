/*
 * Fills one row of a batch-operation list for each cart line: quantity, pack count, product
 * reference, colour with tags, price with or without discount, promotion and discount badges, and
 * a selection checkbox. The order mode, stock permission, roam status, partial-shipping flag,
 * price hiding, colours and discount-badge setting are read once when the adapter is built, so
 * every later bind uses those snapshots. convert reads the wrapped cart item and switches between
 * inventory and sale figures on the inventory flag. It also wires image taps and checkbox changes,
 * and checkbox changes write back to the bean and are reported to batchCheckListener.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.sku

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.main.cart.batch.BatchCheckListener
import net.selderix.mcxd.util.ImageUtil
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.Util

class SkuBatchOperationAdapter(dataSize: MutableList<SkuBatchBean>) : BaseQuickAdapter<SkuBatchBean, BaseViewHolder>(R.layout.item_batch_operation, dataSize) {
    var batchCheckListener: BatchCheckListener? = null
    /**
     * Passed to every price calculation in convert; it is read once, so a later change to the
     * setting is not seen by this adapter.
     */
    private val hidePrice: Boolean = DataManager.getInstance().getHidePriceInEnable()
    /**
     * Chooses stock quantity over sale quantity, hides the plain price and skips filling the
     * discount texts; fixed for the adapter's lifetime.
     */
    val inventory = Shopcart.getInstance().current().isInventoryOrder
    val viewStockEnable = ConfigCenterManager.permission.isViewStockEnable
    private val roamStatus = MMKVHelper.getRoamStatus()
    val partShipping = DataManager.getInstance().getPartShipping()

    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: SkuBatchBean) {
        // Keeps the holder out of the recycled pool, so its views, and the listeners and Rx
        // subscriptions attached below, stay with this row instead of being reused for another
        // item.
        holder.setIsRecyclable(false)
        val pdaCartItem = item.pdaCartItem
        // In inventory orders the row shows stockNum, otherwise num; with num 3.0 and stockNum 5.0
        // a sale order shows the 3.0 value and an inventory order the 5.0 value, formatted with
        // the quantity precision.
        val decimal = if (inventory) {
            BigDecimalUtils.doubleToBigDecimal(pdaCartItem.stockNum)
        } else {
            BigDecimalUtils.doubleToBigDecimal(pdaCartItem.num)
        }
        holder
                .setText(R.id.tv_number, PrecisionStrategyHelper.bigDecimalToString(decimal, PrecisionAndStrategy.QUANTITY, true))

        // The stock warning applies only to users allowed to view stock and only in non-inventory
        // orders: red when checkPdaStock returns true, black otherwise.
        if (viewStockEnable && !inventory) {
            holder.setTextColor(R.id.tv_number, if (Shopcart.getInstance().checkPdaStock(roamStatus, partShipping && inventory, item.pdaCartItem)) redColor else blackColor)
        } else {
            holder.setTextColor(R.id.tv_number, blackColor)
        }

        holder
                .setText(R.id.tv_packet, "x" + pdaCartItem.packet)
                .setText(R.id.tv_product_name, pdaCartItem.productId?.let { SessionHelper.getProduct(it.toLong())?.item_ref })
        val image = holder.getView<FrescoImageView>(R.id.image)
        item.getFirstSku()?.let { sku ->
            image.loadView(Util.getFixedImageUri(sku.pic_url, true), R.mipmap.zennelia_default_150)
            // throttleFirst passes the first tap and drops any within the next 300 ms; taps at 0,
            // 200 and 350 ms open the browser twice, at 0 and at 350.
            RxView.clicks(image).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                if (!TextUtils.isEmpty(sku.pic_url)) {
                    // The browser opens at index 0 only when the product resolves to a non-null
                    // item_ref; otherwise the tap does nothing.
                    pdaCartItem.productId?.let { SessionHelper.getProduct(it.toLong())?.item_ref }?.let { item_ref ->
                        FlutterJumpHelper.jumpImageBrowser(context, sku.fullImgs, item_ref, 0)
                    }
                }
            }
            RxView.longClicks(image).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                ImageUtil.getInstance().longClick(context, sku.pic_url)
            }
        }
        holder.setText(R.id.tv_color_name, pdaCartItem.colorName.toString())
        OrderUtils.setPdaTags(App.getContext(), holder.getView<TextView>(R.id.tv_color_name), pdaCartItem.attributeId, pdaCartItem.remark)
        // Without a sale the unit price uses factor 1.0; in inventory orders that text is made
        // invisible rather than gone, so it still takes its space.
        if (!pdaCartItem.hasSale()) {
            //没折扣
            holder.setText(R.id.tv_price_total, PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getPdaItemPrice(pdaCartItem, 1.0, hidePrice, inventory), PrecisionAndStrategy.PRICE, true))
                    .setGone(R.id.tv_discount, true)
                    .setVisible(R.id.tv_price_total, !inventory)
                    .setGone(R.id.layout_container_discount, true)
        } else {
            //有折扣
            val pdaItemPrice = OrderUtils.getPdaItemPrice(pdaCartItem, 1.0, hidePrice, inventory)
            if (!inventory){
                // OR-ing keeps the existing paint flags and adds strike-through for the
                // undiscounted price.
                holder.getView<TextView>(R.id.tv_subtotal_pre_price).paint.flags = holder.getView<TextView>(R.id.tv_subtotal_pre_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.setText(R.id.tv_subtotal_pre_price, PrecisionStrategyHelper.bigDecimalToString(pdaItemPrice, PrecisionAndStrategy.PRICE, true))
                        .setText(R.id.tv_discount, Shopcart.getInstance().foreignDiscount(Shopcart.getInstance().toDecimalDiscountNumStr(BigDecimalUtils.doubleToBigDecimal(pdaCartItem.sale))))
                        .setText(R.id.tv_subtotal_price, PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getPdaItemPrice(pdaCartItem, pdaCartItem.sale, hidePrice, inventory), PrecisionAndStrategy.PRICE, true))
            }
            // These visibilities are applied in inventory orders too, where the discount texts
            // above are not filled.
            holder.setGone(R.id.tv_discount, false)
                    .setGone(R.id.tv_price_total, true)
                    .setGone(R.id.layout_container_discount, false)
        }


        // Without a promotion the discount badge needs both a sale and the construction-time
        // showDiscountImg; with a promotion it follows payPromotion of the current order set.
        if (!pdaCartItem.hasPromotion()) {
            holder.setVisible(R.id.img_promotion, false)
            if (pdaCartItem.hasSale() && showDiscountImg) {
                holder.setVisible(R.id.discount_img, true)
            } else {
                holder.setVisible(R.id.discount_img, false)
            }
        } else {
            holder.setVisible(R.id.img_promotion, true)
            if (Shopcart.getInstance().currentOrderSet.payPromotion) {
                holder.setVisible(R.id.discount_img, true)
            } else {
                holder.setVisible(R.id.discount_img, false)
            }
        }

        if (item.checkAble()) {
            holder.setEnabled(R.id.check_box, true)
            // State is restored before this bind's listener is attached, so restoring it does not
            // report a change through that listener.
            holder.getView<CheckBox>(R.id.check_box).isChecked = item.isChecked
            holder.getView<CheckBox>(R.id.check_box).setOnCheckedChangeListener { buttonView, isChecked ->
                item.isChecked = isChecked
                batchCheckListener?.check(isChecked)
            }
            // A row tap flips the checkbox, which runs the listener above and so updates the bean
            // and notifies batchCheckListener.
            holder.itemView.setOnClickListener { holder.getView<CheckBox>(R.id.check_box).isChecked = !item.isChecked }
        } else {
            // Non-checkable rows are shown unchecked and disabled, but item.isChecked itself is
            // left unchanged.
            holder.setEnabled(R.id.check_box, false)
            holder.getView<CheckBox>(R.id.check_box).isChecked = false
        }
    }


    var blackColor = Color.BLACK
    /**
     * Like the other properties, this is evaluated once when the adapter is constructed; convert
     * only reads the stored value.
     */
    var showDiscountImg = Shopcart.getInstance().currentOrderSet.discountReduction && Shopcart.getInstance().hasOrderDiscount()
    var redColor = ContextCompat.getColor(App.getContext(), R.color.dark_red)
}
