/*
 * Binds each ProductBatchBean to a cart batch-operation row: quantity and package multiplier,
 * name, first-SKU image with tap and long-press actions, plain or discounted price, promotion and
 * discount badges, a checkbox and attribute tags. The inventory flag and the discount-badge flag
 * are read from the Shopcart singleton once, when the adapter is built. payPromotion is read on
 * every bind. Checkbox toggles write isChecked back to the bean and are forwarded as
 * check(isChecked) to batchCheckListener.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solriro.common.fresco.widget.FrescoImageView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.main.cart.batch.BatchCheckListener
import net.selderix.mcxd.util.ImageUtil
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.Util

class ProductBatchOperationAdapter(dataSize: MutableList<ProductBatchBean>) : BaseQuickAdapter<ProductBatchBean, BaseViewHolder>(R.layout.item_batch_operation, dataSize) {
    /**
     * Receives each checkbox change on checkable rows. When it is null, toggles only update the
     * bean.
     */
    var batchCheckListener: BatchCheckListener? = null

    /**
     * Read once at construction. When true, each row hides its price text and discount label.
     */
    var inventory = Shopcart.getInstance().current().isInventoryOrder
    /**
     * For rows without a promotion, the discount badge needs both the order set's
     * discountReduction flag and an order-level discount.
     */
    private val showDiscountImg: Boolean =
        Shopcart.getInstance().currentOrderSet.discountReduction && Shopcart.getInstance().hasOrderDiscount()

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ProductBatchBean) {
        // Marks the holder as non-recyclable, so the click subscriptions and checkbox listener
        // attached below stay with this item's view.
        helper.setIsRecyclable(false)

        // When isAllPackageNumSame holds, the quantity is shown in packages beside "x" plus
        // getPackageNum(). Otherwise numX1 is shown beside a fixed x1.
        if (item.isAllPackageNumSame()) {
            helper.setText(R.id.tv_number, PrecisionStrategyHelper.bigDecimalToString(item.getNumWithPackage(inventory), PrecisionAndStrategy.QUANTITY,true))
            helper.setText(R.id.tv_packet, "x" + item.getPackageNum())
        } else {
            helper.setText(R.id.tv_number, item.numX1)
            helper.setText(R.id.tv_packet, "x1")
        }

        helper.setText(R.id.tv_product_name, item.product.item_ref)
        val view = helper.getView<FrescoImageView>(R.id.image)
        val skuRefBean = item.firstSku
        // Rows without a first SKU get no image load and no click handlers.
        if (skuRefBean != null) {
            view.loadView(Util.getFixedImageUri(skuRefBean.pic_url, true), R.mipmap.zennelia_default_150)
            // throttleFirst drops repeat taps within 300 ms, so a quick double tap opens the image
            // browser once.
            RxView.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Taps on an image whose pic_url is empty do nothing.
                        if (!TextUtils.isEmpty(skuRefBean.pic_url)) {
                            //打开大图
                            FlutterJumpHelper.jumpImageBrowser(
                                context, skuRefBean.fullImgs, item.product.item_ref, 0
                            )
                        }
                    }
            RxView.longClicks(view).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                ImageUtil.getInstance().longClick(context, skuRefBean.pic_url)
            }
        }

        if (item.hasDiscount()) {
            //有折扣，显示折扣，原有小计价格变成划线价格
            if (inventory) {
                // Inventory orders hide the discount, the plain total and the discount block
                // alike, so no price shows.
                helper.setGone(R.id.tv_discount, true)
                helper.setGone(R.id.tv_price_total, true)
                helper.setGone(R.id.layout_container_discount, true)
            } else {
                helper.setVisible(R.id.tv_discount, true)
                helper.setGone(R.id.tv_price_total, true)
                helper.setVisible(R.id.layout_container_discount, true)
                helper.setText(R.id.tv_discount, item.discount)
                // The strike-through bit is added with or, so the existing paint flags are kept.
                helper.getView<TextView>(R.id.tv_subtotal_pre_price).paint.flags = helper.getView<TextView>(R.id.tv_subtotal_pre_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                helper.setText(R.id.tv_subtotal_pre_price, item.getPriceBeforeDiscount())
                helper.setText(R.id.tv_subtotal_price, item.getPriceAfterDiscount())
            }
        } else {
            //无折扣
            helper.setGone(R.id.tv_discount, true)
            // Without a discount, only the plain total shows, and only outside inventory orders.
            helper.setVisible(R.id.tv_price_total, !inventory)
            helper.setGone(R.id.layout_container_discount, true)
            helper.setText(R.id.tv_price_total, item.getPriceAfterDiscount())
        }

        //多品优惠
        if (item.hasPromotion()) {
            // isAllPromotion picks the full badge, otherwise the half badge; the discount badge
            // below follows the same rule.
            helper.setGone(R.id.img_promotion, false)
            val promotionRes = if (item.isAllPromotion()) R.mipmap.promotion else R.mipmap.half_promotion
            helper.setImageDrawable(R.id.img_promotion, ContextCompat.getDrawable(context, promotionRes))

            // Promotion rows show the discount badge when the current order set has payPromotion
            // or the item itself is discounted.
            if (Shopcart.getInstance().currentOrderSet.payPromotion || item.hasDiscount()) {
                helper.setGone(R.id.discount_img, false)
                val discountRes = if (item.isAllPromotion()) R.mipmap.discount else R.mipmap.half_discount
                helper.setImageDrawable(R.id.discount_img, ContextCompat.getDrawable(context, discountRes))
            } else {
                helper.setGone(R.id.discount_img, true)
            }
        } else {
            helper.setGone(R.id.img_promotion, true)
            if (item.hasDiscount() && showDiscountImg) {
                helper.setGone(R.id.discount_img, false)
                // Here the full-or-half choice follows isAllDiscountAfterDiscount instead of
                // isAllPromotion.
                val halfRes = if (item.isAllDiscountAfterDiscount) R.mipmap.discount else R.mipmap.half_discount
                helper.setImageDrawable(R.id.discount_img, ContextCompat.getDrawable(context, halfRes))
            } else {
                helper.setGone(R.id.discount_img, true)
            }
        }

        //多选框
        if (item.checkAble()) {
            helper.setEnabled(R.id.check_box, true)
            helper.getView<CheckBox>(R.id.check_box).isChecked = item.isChecked
            helper.getView<CheckBox>(R.id.check_box).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                item.isChecked = isChecked
                batchCheckListener?.check(isChecked)
            }
            // Tapping anywhere on the row flips the checkbox, which runs the listener above to
            // update the bean and notify batchCheckListener.
            helper.itemView.setOnClickListener { helper.getView<CheckBox>(R.id.check_box).isChecked = !item.isChecked }
        } else {
            // Non-checkable rows are disabled and shown unchecked, while the bean's isChecked is
            // left as it is.
            helper.setEnabled(R.id.check_box, false)
            helper.getView<CheckBox>(R.id.check_box).isChecked = false
        }

        // The tag area is hidden only when there are no attributes and no remark. Otherwise
        // OrderUtils fills tv_color_name from the attributes and the remark flag.
        if (item.attributeList.isEmpty() && !item.hasRemark()) {
            helper.setGone(R.id.layout_color_size, true)
        } else {
            helper.setGone(R.id.layout_color_size, false)
            OrderUtils.setTags(context, helper.getView<TextView>(R.id.tv_color_name), item.attributeList, item.hasRemark())
        }
    }
}
