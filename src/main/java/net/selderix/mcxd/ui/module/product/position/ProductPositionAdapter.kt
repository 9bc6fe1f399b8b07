/*
 * Shows each Product as an item_product_position row with its image, name, item_ref, desc and a
 * formatted stock figure, and passes row actions to an optional ProductPositionListener. The
 * isSearch flag picks one of two modes. In search mode the delete icon is hidden and tapping a row
 * calls onProductSelect. Otherwise the delete icon removes the item from the adapter's list and
 * then calls onProductRemove.
 */
package net.selderix.mcxd.ui.module.product.position

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.util.Util

class ProductPositionAdapter(dataSize: MutableList<Product>, private var isSearch: Boolean) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product_position, dataSize) {
    var listener: ProductPositionListener? = null

    override fun convert(helper: BaseViewHolder, item: Product) {
        val imageView = helper.getView<FrescoImageView>(R.id.image)
        // Placeholder colour alternates by position parity: rows 0, 2 and 4 get the lighter grey
        // and rows 1 and 3 the darker one, so the list stays striped while images load.
        imageView.hierarchy.setPlaceholderImage(if (helper.adapterPosition % 2 == 0) ColorDrawable(0xFFF3F3F3.toInt()) else ColorDrawable(0xFFEAEAEA.toInt()))
        imageView.loadView(Util.getFixedImageUri(item.pic_url, true))

        helper.setText(R.id.tv_product_name, item.name)
        helper.setText(R.id.tv_item_ref, item.item_ref)
        helper.setText(R.id.tv_remark, item.desc)

        helper.setVisible(R.id.img_delete, !isSearch)
        helper.getView<ImageView>(R.id.img_delete).setOnClickListener {
            // The position is read when the click happens, not at bind time, so it stays correct
            // after earlier rows were removed.
            data.remove(item)
            notifyItemRemoved(helper.adapterPosition)
            if (listener != null) {
                listener!!.onProductRemove(item)
            }
        }

        if (isSearch) {
            helper.itemView.setOnClickListener {
                if (listener != null)
                    listener!!.onProductSelect(item)
            }
        }

        // The stock section is shown only when the stock-view permission is enabled.
        helper.setVisible(R.id.layout_stock, ConfigCenterManager.permission.isViewStockEnable)
        helper.setText(R.id.tv_stock_title, context.resources.getString(if (DataManager.getInstance().partShipping) R.string.stock_store else R.string.item_inventory))
        // Stock is computed with calculateShowStock and formatted with the QUANTITY precision
        // strategy.
        helper.setText(R.id.tv_stock,
                PrecisionStrategyHelper.bigDecimalToString(
                        BigDecimal.valueOf(item.calculateShowStock(true, ArrayList(), ArrayList(), true)),
                        PrecisionAndStrategy.QUANTITY))
    }
}
