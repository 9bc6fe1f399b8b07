/*
 * Adapts ProductStockItem rows for a pinned-section list, with type 0 as a shop header that stays
 * pinned and type 1 as a color-group stock row. A row reads stock from its color group for a
 * single warehouse, or for all shops when warehouseId is -1. It shows the total both as packs and
 * as a stock string. Rows with more than one SKU also show a per-size FormView. Tapping that view
 * opens a MutableColorGroupDialog, built on first use from mColorGroups, at the row's position in
 * that list. mColorGroups has to be set through setColorGroups before any tap.
 */
package net.selderix.mcxd.ui.module.product.stock

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.solriro.common.fresco.widget.FrescoImageView
import com.jakewharton.rxbinding2.view.RxView

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import net.selderix.mcxd.R
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.ui.dialog.MutableColorGroupDialog
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter
import net.selderix.mcxd.ui.widget.PinnedSectionListView
import net.selderix.mcxd.ui.widget.shopcart.FormView
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.Util

/**
 * 商品库存页列表适配器
 */
@SuppressLint("CheckResult")
class ProductStockAdapter(list: List<ProductStockItem>, context: Context) : MultiBaseAdapter<ProductStockItem>(list, context), PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Created lazily on the first tap and reused afterwards, so the packet passed at creation
     * stays in effect for later taps.
     */
    private var dialog: MutableColorGroupDialog? = null
    /**
     * Holds only color groups that have SKUs; the dialog's positions come from indexOf on this
     * list.
     */
    var mColorGroups: List<ColorGroupItem> = listOf()

    override fun getItemType(position: Int, item: ProductStockItem): Int {
        return item.type
    }

    override fun getViewTypeCount(): Int {
        // Matches the two types returned by getItemType: 0 for headers and 1 for stock rows.
        return 2
    }

    fun setColorGroups(colorGroupItems: List<ColorGroupItem>) {
        mColorGroups = colorGroupItems
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun isItemViewTypePinned(viewType: Int): Boolean {
        return viewType == 0 //分组标题
    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_product_stock_section
            1 -> R.layout.item_product_stock
            else -> 0
        }
    }

    override fun getHolder(convertView: View, type: Int): BaseViewHolder {
        return when (type) {
            0 -> SectionHolder(convertView)
            1 -> ItemHolder(convertView)
            else -> SectionHolder(convertView)
        }
    }

    override fun getItemView(holder: BaseViewHolder, item: ProductStockItem) {
        when (holder.type) {
            0 -> {
                val sectionHolder = holder as SectionHolder
                sectionHolder.textView.text = item.name
            }
            1 -> {
                val itemHolder = holder as ItemHolder
                if (item.colorGroupItem?.skuList?.isNotEmpty() == true) {
                    //多于一个 sku 时按尺码展示
                    val onlySizeSelected = item.colorGroupItem?.skuList!!.size > 1
                    val sku = item.colorGroupItem!!.skuList[0]
                    itemHolder.tvPacket.text = java.lang.String.format("x%s", item.packet)
                    itemHolder.tvColorName.text = if (onlySizeSelected) item.colorGroupItem?.color_name_not_size else sku.color_name
                    itemHolder.image.loadView(Util.getFixedImageUri(sku.pic_url, true), R.mipmap.zennelia_default_150)
                    var originStock: BigDecimal = BigDecimal.ZERO
                    if (onlySizeSelected) {
                        itemHolder.sizeLayout.setBottomLineEnable(true)
                        // setSizeItemList fills the size table and returns the stock total that
                        // the number and stock text below are computed from.
                        originStock = itemHolder.sizeLayout.setSizeItemList(item.colorGroupItem, item.warehouseId)
                    } else {
                        // Warehouse id -1 marks the all-shops rows that the activity adds when it
                        // lists more than one shop.
                        originStock = if (item.warehouseId != null && item.warehouseId == -1L) {
                            OrderUtils.getAllShopStock(sku)
                        } else {
                            OrderUtils.getShopStock(sku, item.warehouseId)
                        }
                    }
                    // Shows the stock converted to packs by item.packet, formatted with the
                    // quantity precision strategy.
                    itemHolder.tvNumber.text = PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getStockShowByPacket(originStock, item.packet), PrecisionAndStrategy.QUANTITY, true)
                    itemHolder.tvStock.text = OrderUtils.calculationStockStr(originStock, item.packet)
                    itemHolder.sizeLayout.visibility = if (onlySizeSelected) View.VISIBLE else View.GONE
                    // throttleFirst lets only the first tap within each 1000 ms window through, so
                    // a double tap opens the dialog once.
                    RxView.clicks(itemHolder.sizeLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                        // indexOf returns -1 if the row's color group is not in mColorGroups.
                        val realPosition = getRealPosition(item.colorGroupItem!!)
                        showMutableDialog(realPosition, item.packet, item.warehouseId!!)
                    }

                } else {
                    // Rows without SKUs show zero for both the number and the stock, and hide the
                    // size table.
                    itemHolder.tvPacket.text = java.lang.String.format("x%s", item.packet)
                    itemHolder.tvColorName.text = item.colorGroupItem?.color_name_not_size ?: ""
                    itemHolder.image.loadView("", R.mipmap.zennelia_default_150)
                    itemHolder.tvNumber.text = "0"
                    itemHolder.tvStock.text = "0"
                    itemHolder.sizeLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun getRealPosition(colorGroupItem: ColorGroupItem): Int {
        // The lookup uses ColorGroupItem equality against the list given to setColorGroups.
        return mColorGroups.indexOf(colorGroupItem)
    }

    open class SectionHolder(view: View) : BaseViewHolder(view, 0) {
        @BindView(R.id.item_name)
        lateinit var textView: TextView
    }

    open class ItemHolder(view: View) : BaseViewHolder(view, 1) {
        @BindView(R.id.tv_number)
        lateinit var tvNumber: TextView

        @BindView(R.id.tv_packet)
        lateinit var tvPacket: TextView

        @BindView(R.id.image)
        lateinit var image: FrescoImageView

        @BindView(R.id.tv_color_name)
        lateinit var tvColorName: TextView

        @BindView(R.id.tv_stock)
        lateinit var tvStock: TextView

        @BindView(R.id.size_layout)
        lateinit var sizeLayout: FormView
    }

    private fun initMutableDialog(packet: BigDecimal) {
        // The dialog is built only when the first color group has SKUs; otherwise dialog stays
        // null and showMutableDialog does nothing.
        if (mColorGroups.isNotEmpty() && mColorGroups[0].skuList.size > 0) {
            dialog = MutableColorGroupDialog(mContext)
            dialog!!.loadStock(mColorGroups, packet)
        }
    }

    private fun showMutableDialog(colorGroupPosition: Int, packet: BigDecimal, warehouseId: Long) {
        if (dialog == null) {
            initMutableDialog(packet)
        }
        // The safe call covers the case where initMutableDialog declined to create the dialog.
        dialog?.showStock(colorGroupPosition, warehouseId)
    }
}
