/*
 * Binds one SKU row of the PDA cart list and offers a long-press menu of edits for that row.
 * convert reads flags on the owning PDACartAdapter to pick the quantity shown, the stock
 * colouring, the unit, the price and discount views, the promotion icons and the remark, and it
 * wires a throttled tap handler that builds a SkuNumberDialog. onLongClick builds menu labels from
 * string resources, filtered by plugin, order-type and adapter checks. handleLongClickChoice
 * matches the picked label back to an action, which looks up session objects by the item's ids.
 */
package net.selderix.mcxd.ui.module.cart

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.jakewharton.rxbinding2.view.RxView

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.dao.Attributes
import net.selderix.mcxd.helper.CheckHelper
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.dialog.AttributeDialog
import net.selderix.mcxd.ui.dialog.DiscountDialog
import net.selderix.mcxd.ui.dialog.PriceDialog
import net.selderix.mcxd.ui.dialog.SkuNumberDialog
import net.selderix.mcxd.ui.dialogfragment.PackageDialogFragment
import net.selderix.mcxd.ui.helper.FlutterRemarkManager
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.PdaCartUtils
import net.selderix.mcxd.util.SpanUtils
import net.selderix.mcxd.util.Util

/**
 * Provider for cart rows of type 1; mContext must be a MainActivity for the package-number action
 * to work.
 */
class SkuItemProvider(context: Context) : BaseItemProvider<PdaCartItem>() {

    /**
     * The multi-type adapter routes items whose type is 1 to this provider's layout.
     */
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.item_pda_cart_sku

    var blackColor = Color.BLACK
    /**
     * Resolved once from the constructor context and reused for every row that fails the stock
     * check.
     */
    var redColor: Int = ContextCompat.getColor(context, R.color.dark_red)
    var mContext = context

    /**
     * The returned labels double as keys: handleLongClickChoice compares the picked text against
     * these same strings.
     */
    fun getKeyText(@StringRes id: Int): String {
        return mContext.resources.getString(id)
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item:PdaCartItem) {
        // Throws ClassCastException if this provider is attached to any other adapter type.
        val adapter = getAdapter() as PDACartAdapter
        // Inventory mode shows stockNum instead of num; the tap handler below repeats the same
        // choice.
        val decimal = BigDecimalUtils.doubleToBigDecimal(if (adapter.inventory) item.stockNum else item.num)

        helper.setText(R.id.tv_number, PrecisionStrategyHelper.bigDecimalToString(decimal,
                PrecisionAndStrategy.QUANTITY, true))

        // Rows are recycled, so the zero-stock flag is hidden first and re-shown only when the
        // check below holds.
        helper.setGone(R.id.tv_flag_zero_stock, true)
        if (adapter.viewStockEnable) {
            // Partial shipping is passed as true only in inventory mode, so outside inventory it
            // never affects the colour.
            helper.setTextColor(R.id.tv_number, if (Shopcart.getInstance().checkPdaStock(adapter.roamStatus, adapter.partShipping && adapter.inventory, item)) redColor else blackColor)

            if (Shopcart.getInstance().isZeroStock(adapter.roamStatus, adapter.partShipping && adapter.inventory, item)) {
                helper.setGone(R.id.tv_flag_zero_stock, false)
            }
        } else {
            helper.setTextColor(R.id.tv_number, blackColor)
        }

        // Unit text appears only when specificationPluginEnable is on and either canUserGoodUnit
        // is set or packet is not exactly 1; e.g. packet 1 with canUserGoodUnit false gives an
        // empty unit.
        val productUnit =
            if (adapter.canUserGoodUnit || item.packet == null || item.packet != 1) {
                if (adapter.specificationPluginEnable) {
                    Shopcart.getInstance().getProductUnitForPluginEnable(item)
                } else {
                    ""
                }
            } else {
                ""
            }

        helper.setText(R.id.tv_unit, productUnit)
        // Shows the pack count with an x prefix, e.g. packet 6 gives "x6".
        helper.setText(R.id.tv_packet, "x" + item.packet)
        helper.getView<FrescoImageView>(R.id.image).loadView(Util.getFixedImageUri(item.picUrl, true), R.mipmap.zennelia_default_150)
        helper.setText(R.id.tv_color_name, item.colorName.toString())

        val productId = item.productId
        if (productId != null) {
            val p = SessionHelper.getProduct(productId.toLong())
            // The size-ratio view is made visible only when the product exists in the session and
            // has size ratio enabled.
            if (p != null && EnableCenter.isProductSizeRatioEnable(p)) {
                helper.setVisible(R.id.tv_size_ratio, true)
                // The SKU is looked up only when skuId is set; if no SKU is found, the ratio text
                // is left as it was.
                val sku = item.skuId?.let {
                    SessionHelper.getSku(item.skuId!!.toLong())
                }
                sku?.let {
                    val text = p.getSizeRatioByName(sku.size_name).toString()
                    helper.setText(R.id.tv_size_ratio, text)
                }
            }
        }

        // Tags for the attribute and remark are applied to the colour-name view.
        OrderUtils.setPdaTags(mContext, helper.getView<TextView>(R.id.tv_color_name), item.attributeId, item.remark)

        // With hidePrice the literal "0.0" is shown; otherwise item.price must be non-null or the
        // !! throws.
        val content = if (adapter.hidePrice) "0.0" else {
            val bigDecimalPrice = BigDecimal.valueOf(item.price!!)
            PrecisionStrategyHelper.bigDecimalToString(bigDecimalPrice, PrecisionAndStrategy.PRICE_GOODS, true)
        }
        helper.setText(R.id.tv_price, content)

        // No sale: the line total uses a factor of 1.0 and is shown only outside inventory mode;
        // the struck and discounted views are hidden.
        if (!item.hasSale()) {
            helper.setText(R.id.tv_price_total,
                    PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getPdaItemPrice(item, 1.0, adapter.hidePrice, adapter.inventory), PrecisionAndStrategy.PRICE, true))
            helper.setVisible(R.id.tv_subtotal_pre_price, false)
            helper.setVisible(R.id.tv_subtotal_price, false)
            helper.setVisible(R.id.tv_price_total, !adapter.inventory)
        } else {

            // Sale branch: the undiscounted total (factor 1.0) is shown struck through beside the
            // total computed with item.sale.
            val originalBeTotalPrice = OrderUtils.getPdaItemPrice(item, 1.0, adapter.hidePrice, adapter.inventory)
            if (!adapter.inventory) {
                helper.getView<TextView>(R.id.tv_subtotal_pre_price).apply {
                    // OR-ing keeps the existing paint flags and only adds strike-through.
                    this.paint.flags = this.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG//加横线
                }
                helper.setText(R.id.tv_subtotal_pre_price,
                        PrecisionStrategyHelper.bigDecimalToString(originalBeTotalPrice, PrecisionAndStrategy.PRICE, true))

                // The discount label comes from item.sale, converted to a decimal discount string
                // and then formatted by foreignDiscount.
                val discount = Shopcart.getInstance().foreignDiscount(Shopcart.getInstance().toDecimalDiscountNumStr(BigDecimalUtils.doubleToBigDecimal(item.sale)))
                // The label and the discounted total are joined by three spaces; SpanUtils then
                // colours just the label part black.
                val discountPrice = discount + "   " + PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getPdaItemPrice(item, item.sale, adapter.hidePrice, adapter.inventory), PrecisionAndStrategy.PRICE, true)
                helper.setText(R.id.tv_subtotal_price, SpanUtils.setForeground(discountPrice, discount, Color.BLACK))
            }
            // In inventory mode all three price views end up hidden, whether or not there is a
            // sale.
            helper.setVisible(R.id.tv_subtotal_pre_price, !adapter.inventory)
            helper.setVisible(R.id.tv_subtotal_price, !adapter.inventory)
            helper.setVisible(R.id.tv_price_total, false)
        }

        // Without a promotion, the discount icon needs both a sale and showDiscountImg; with a
        // promotion, it follows the current order set's payPromotion flag.
        if (!item.hasPromotion()) {
            helper.setVisible(R.id.promotion_img, false)
            if (item.hasSale() && adapter.showDiscountImg) helper.setVisible(R.id.discount_img, true) else {
                helper.setVisible(R.id.discount_img, false)
            }
        } else {
            helper.setVisible(R.id.promotion_img, true)
            if (Shopcart.getInstance().currentOrderSet.payPromotion) helper.setVisible(R.id.discount_img, true) else helper.setVisible(R.id.discount_img, false)
        }

        // Both the remark text and its divider are gone when the remark is null or empty.
        if (TextUtils.isEmpty(item.remark)) {
            helper.setGone(R.id.remark_line, true)
            helper.setGone(R.id.remark, true)
        } else {
            helper.setText(R.id.remark, item.remark)
            helper.setGone(R.id.remark, false)
            helper.setGone(R.id.remark_line, false)
        }
        // A fresh click subscription is made on each bind; throttleFirst drops further taps within
        // 500 ms of the first.
        RxView.clicks(helper.getView<View>(R.id.unused_1)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o ->
            val clickPosition = adapter.getItemPosition(item)
            // Every id is force-unwrapped, so a null productId, colorGroupId, orderItemId or skuId
            // throws inside the click handler.
            val p = SessionHelper.getProduct(item.productId!!)
            val colorGroupItem = SessionHelper.getColorGroup(item.colorGroupId!!)
            val oldOrderItem = SessionHelper.getOrderItem(item.orderItemId!!)
            val sku = SessionHelper.getSku(item.skuId!!)
            val num = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(if (adapter.inventory) item.stockNum else item.num),
                    PrecisionAndStrategy.QUANTITY, false)
            SkuNumberDialog(mContext, true, clickPosition, p, colorGroupItem, oldOrderItem, sku, num)
        }
    }

    /**
     * The menu shows a subset of mark, remark, discount, price, package number and delete, with
     * delete always last.
     */
    override fun onLongClick(helper: BaseViewHolder, view: View, item: PdaCartItem, position: Int): Boolean {
        val adapter = getAdapter() as PDACartAdapter

        val list = arrayListOf<String>()
        val markStr = getKeyText(R.string.item_mark)
        val remarkStr = getKeyText(R.string.public_remark)
        val discountStr = getKeyText(R.string.public_discount)
        val packageNumStr = getKeyText(R.string.item_packageNum)
        val priceStr = getKeyText(R.string.item_price)
        val deleteStr = getKeyText(R.string.public_delete)

        // The mark entry needs attribute support for the order type, plugin 179 active, automatic
        // attributes off and no roaming.
        if (OrderUtils.isOrderTypeSupportAttribute() && DataManager.getInstance().getPluginStatus(179)) {
            if (!adapter.autoAttributeEnable && !adapter.roamStatus) {
                list.add(markStr)
            }
        }
        if (OrderUtils.isOrderTypeSupportRemark()) {
            list.add(remarkStr)
        }
        // While roaming, only remark and delete can appear; discount and price are also left out
        // for inventory orders.
        if (!adapter.roamStatus) {
            if (!Shopcart.getInstance().current().isInventoryOrder) {
                list.add(discountStr)
                list.add(priceStr)
            }
            // With canUserGoodUnit the package entry is always added; without it, only when packet
            // is not exactly 1.
            if (!adapter.canUserGoodUnit) {
                if (item.packet == null || item.packet != 1) {
                    list.add(packageNumStr)
                }
            } else {
                list.add(packageNumStr)
            }
        }
        list.add(deleteStr)

        // The list order fixes the meaning of which, because the handler reads list[which].
        AlertDialog.Builder(mContext).setItems(list.toTypedArray()) { di, which ->
            handleLongClickChoice(list, markStr, this, item, remarkStr, position, discountStr, priceStr, packageNumStr, deleteStr, adapter, di, which)
        }.show()
        // The dialog is already showing; the super result is passed back unchanged.
        return super.onLongClick(helper, view, item, position)
    }

    companion object {
        // Runs the action for the entry picked in the long-press menu.
        private fun handleLongClickChoice(list: MutableList<String>, markStr: String, provider: SkuItemProvider, item: PdaCartItem, remarkStr: String, position: Int, discountStr: String, priceStr: String, packageNumStr: String, deleteStr: String, adapter: PDACartAdapter, di: DialogInterface, which: Int) {
            // Actions are chosen by label text, so if two labels resolved to the same string, the
            // earlier branch would always win.
            val s = list[which]
            if (s == markStr) {
                val attribute: Attributes? = SessionHelper.getAttributeById(item.attributeId)
                val dialog = AttributeDialog(provider.mContext, attribute)
                // The attribute is applied only from the dialog's confirm callback, using whatever
                // selectAttribute holds at that moment.
                dialog.show { _, _ ->
                    Shopcart.getInstance().setAttribute(
                        SessionHelper.getColorGroup(item.colorGroupId!!),
                        SessionHelper.getOrderItem(item.orderItemId!!),
                        dialog.selectAttribute,
                        adapter.uniqueAttributeEnable,
                        true,
                        true
                    )
                }
            } else if (s == remarkStr) {
                // Uses the provider's own context property rather than mContext.
                FlutterRemarkManager.getInstance().jumpToRemarkPage(provider.context, SessionHelper.getOrderItem(item.orderItemId!!), position)
            } else if (s == discountStr) {
                DiscountDialog(provider.mContext, SessionHelper.getProduct(item.productId!!), SessionHelper.getOrderItem(item.orderItemId!!), true, position).show()
            } else if (s == priceStr) {
                PriceDialog(provider.mContext, SessionHelper.getProduct(item.productId!!), SessionHelper.getOrderItem(item.orderItemId!!), true, position).show()
            } else if (s == packageNumStr) {
                // Failed lookups or the cast to MainActivity are caught and logged; a missing
                // product simply opens nothing.
                try {
                    val product = SessionHelper.getProduct(item.productId!!)
                    if (product != null) {
                        // The package dialog opens only if checkChangePackageEnable runs the
                        // callback.
                        CheckHelper().checkChangePackageEnable(provider.mContext, product.hasSizeRatio()) {
                            val instance = PackageDialogFragment.getInstance(2, false, product,
                                null, SessionHelper.getOrderItem(item.orderItemId!!))
                            instance.show((provider.mContext as MainActivity).supportFragmentManager,"")
                        }
                    }
                } catch (e: Exception) {
                    L.e("包装数弹窗打开错误：${e.message}")
                }

            } else if (s == deleteStr) {
                // Deletion clears the order item first, then notifies Shopcart, then updates the
                // adapter row at position.
                OrderUtils.clearOrderItem(adapter.inventory, SessionHelper.getOrderItem(item.orderItemId!!))
                Shopcart.getInstance().onPdaDelete()
                PdaCartUtils.updateDelete(adapter, item, position)
            }
        }
    }


}
