/*
 * Renders each scanned SKU as a list row showing its image, item reference, color name, a
 * scanned/expected count and a colored status line. convert compares shippingQuantity with
 * shouldShipQuantity to choose sufficient, over, lack or not-in-task text.
 */
package net.selderix.mcxd.ui.module.product.shipment

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.BigDecimalUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.util.Util

class RfidPartShippingAdapter(dataSize: MutableList<RfidPartShippingItem>) : BaseQuickAdapter<RfidPartShippingItem, BaseViewHolder>(R.layout.item_rfid_part_ship, dataSize) {

    private val showDiscountImg = Shopcart.getInstance().currentOrderSet.discountReduction && Shopcart.getInstance().hasOrderDiscount()

    override fun convert(helper: BaseViewHolder, item: RfidPartShippingItem) {
        // Flags the holder as non-recyclable, so RecyclerView does not reuse this row's views for
        // another item.
        helper.setIsRecyclable(false)
        val sku = item.sku
        val imageSku = helper.getView<FrescoImageView>(R.id.image)
        // A null or empty pic_url shows the default placeholder instead of loading an image.
        if (TextUtils.isEmpty(sku.pic_url)) {
            imageSku.setImageResource(R.mipmap.zennelia_default_150)
        } else {
            imageSku.loadView(Util.getFixedImageUri(sku.pic_url, true), R.mipmap.zennelia_default_150)
        }
        // When no stored product matches the SKU id, tv_item_ref is left unset.
        val dbProduct = SessionHelper.getProductBySku(item.sku.id.toLong())
        dbProduct?.let {
            helper.setText(R.id.tv_item_ref, dbProduct.item_ref)
        }

        helper.setText(R.id.tv_color_name, sku.color_name)
        // Red is the default status color. Only the sufficient case switches to green, so over,
        // lack and not-in-task rows stay red.
        helper.setTextColor(R.id.tv_des, context.resources.getColor(R.color.red))
        item.shouldShipQuantity?.let {
            // The count is shown as scanned/expected, for example 4 scanned of 6 expected reads
            // 4/6.
            helper.setText(R.id.tv_number, "${bigDecimalToString(item.shippingQuantity, PrecisionAndStrategy.QUANTITY, true)}/${bigDecimalToString(item.shouldShipQuantity!!, PrecisionAndStrategy.QUANTITY, true)}")
            if (BigDecimalUtils.equals(item.shippingQuantity, item.shouldShipQuantity!!)) {
                helper.setText(R.id.tv_des, R.string.sufficient_amount)
                helper.setTextColor(R.id.tv_des, context.resources.getColor(R.color.green17))
            } else if (BigDecimalUtils.moreThan(item.shippingQuantity, item.shouldShipQuantity!!)) {
                // The surplus fills the over_number format. For example, 8 scanned against 5
                // expected gives 3.
                val overNumber =context.getString(R.string.over_number)
                val overNumberStr = String.format(overNumber, bigDecimalToString(BigDecimalUtils.safeSubtract(item.shippingQuantity, item.shouldShipQuantity!!), PrecisionAndStrategy.QUANTITY, true))
                helper.setText(R.id.tv_des,overNumberStr)
            }else{
                // The shortfall fills the lack_number format. For example, 2 scanned against 5
                // expected gives 3.
                val lackNumber =context.getString(R.string.lack_number)
                val lackNumberStr = String.format(lackNumber, bigDecimalToString(BigDecimalUtils.safeSubtract(item.shouldShipQuantity!!,item.shippingQuantity), PrecisionAndStrategy.QUANTITY, true))
                helper.setText(R.id.tv_des,lackNumberStr)
            }
        } ?: run {
            // When shouldShipQuantity is null, only the scanned count is shown, with the
            // not_in_task text.
            helper.setText(R.id.tv_number, bigDecimalToString(item.shippingQuantity, PrecisionAndStrategy.QUANTITY, true))
            helper.setText(R.id.tv_des, R.string.not_in_task)
        }
    }
}
