/*
 * Shows one scanned SKU line of a partial shipment or receipt. It shows a check box that is ticked
 * when this scan matches the open quantity, along with the item's image, name, colour, quantities,
 * pack size and stock. Its titles are worded for either receiving or delivering. The constructor
 * inflates the layout and binds the views, so update can be called any time after construction. It
 * can also be called again to show another item.
 */
package net.selderix.mcxd.ui.widget.scan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.BigDecimalUtils

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.SkuInfo
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.ui.widget.SmoothCheckBox
import net.selderix.mcxd.util.Util

class PartShipScanResultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    @BindView(R.id.item_checkbox)
    lateinit var checkBox: SmoothCheckBox

    @BindView(R.id.scan_image)
    lateinit var image: FrescoImageView

    @BindView(R.id.text_product_name)
    lateinit var nameTextView: TextView

    @BindView(R.id.scan_product_color_size)
    lateinit var colorSizeTextView: TextView

    @BindView(R.id.text_num)
    lateinit var numTextView: TextView

    @BindView(R.id.text_package)
    lateinit var packageTextView: TextView

    @BindView(R.id.text_should_num_this_time)
    lateinit var shouldNumTextView: TextView

    @BindView(R.id.text_has_num)
    lateinit var shippedNumTextView: TextView

    @BindView(R.id.text_should_num)
    lateinit var shouldShipTextView: TextView

    @BindView(R.id.text_stock_num)
    lateinit var inWarehouseTextView: TextView

    @BindView(R.id.text_should_num_this_time_title)
    lateinit var shouldNumThisTimeTitleTextView: TextView

    @BindView(R.id.text_should_num_title)
    lateinit var shouldNumTitleTextView: TextView

    @BindView(R.id.text_has_num_title)
    lateinit var shippedNumTitleTextView: TextView



    /**
     * Runs at construction so that the ButterKnife-bound lateinit views exist before update
     * touches them. Reading any of them before binding would throw
     * UninitializedPropertyAccessException.
     */
    init {
        initView()
    }

    fun initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which lets ButterKnife.bind(this) find the ids below it.
        View.inflate(context, R.layout.layout_part_ship_scan_result, this)
        ButterKnife.bind(this)
    }

    fun update(product: Product, skuInfo: SkuInfo, isReceive: Boolean) {
        // Checked only when this scan covers exactly what is still open. For example, quantity -10
        // (abs 10) with 4 already shipped is checked only when shippedQuantity is 6. compareTo
        // ignores scale, so 6 and 6.0 match.
        val isSelect =
            skuInfo.shippedQuantity?.compareTo(BigDecimalUtils.safeSubtract(
                skuInfo.quantity.abs(),
                skuInfo.shipped_quantity_old
            )) == 0
        // The check box styling is reapplied on every update, and only isChecked depends on the
        // item's data.
        checkBox.setEnableStroke(true)
        checkBox.setMinScale(1f)
        checkBox.setBackgroundCheckedColor(resources.getColor(R.color.primaryBlue))
        checkBox.isChecked = isSelect
        image.loadView(Util.getFixedImageUri(skuInfo.pic_url, true), R.mipmap.zennelia_default_150)
        nameTextView.text = product.item_ref
        colorSizeTextView.text = skuInfo.color_name
        numTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            skuInfo.shippedQuantity,
            PrecisionAndStrategy.QUANTITY
        )
        // Pack size is shown with an x prefix, for example x12, and formatted with the
        // UNIT_QUANTITY strategy.
        packageTextView.text = String.format(
            "x%s", PrecisionStrategyHelper.bigDecimalToString(
                skuInfo.num_per_pack,
                PrecisionAndStrategy.UNIT_QUANTITY
            )
        )
        // Uses the same open-quantity expression as the check above, so the number shown here is
        // the one shippedQuantity must equal for the box to be checked.
        shouldNumTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            BigDecimalUtils.safeSubtract(
                skuInfo.quantity.abs(),
                skuInfo.shipped_quantity_old
            ), PrecisionAndStrategy.QUANTITY
        )
        shippedNumTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            skuInfo.shipped_quantity_old,
            PrecisionAndStrategy.QUANTITY
        )
        // abs is taken so that a negative quantity still shows as a positive total.
        shouldShipTextView.text = PrecisionStrategyHelper.bigDecimalToString(
            skuInfo.quantity.abs(),
            PrecisionAndStrategy.QUANTITY
        )
        // The stock text comes from the Shopcart singleton, which is given the raw stock and the
        // pack size.
        inWarehouseTextView.text =
            Shopcart.getInstance().getPartialShipmentStock(skuInfo.stock, skuInfo.num_per_pack)
        // All three titles switch wording on isReceive, so the same layout serves both receiving
        // and delivering.
        shouldNumThisTimeTitleTextView.text =
            if (isReceive) context.resources.getString(R.string.should_be_receive_this_time)
            else context.resources.getString(R.string.should_be_sent_this_time)
        shouldNumTitleTextView.text =
            if (isReceive) context.resources.getString(R.string.should_receive)
            else context.resources.getString(R.string.should_deliver)
        shippedNumTitleTextView.text =
            if (isReceive) context.resources.getString(R.string.order_received)
            else context.resources.getString(R.string.order_deliveredShort)
    }
}
