/*
 * Holds the mutable settings of one order: rounding rule, promotion flags, selected coupons,
 * payment term, attachments, tags, points and delivery address. Callers read and write the fields
 * directly, and no call order is enforced. The methods and computed properties derive upload
 * values from this state: coupon ids, a coupon deduction total checked against an order total,
 * attachment data as a map or a Gson JSON string, and a comma-joined tag id string.
 * getDeductionValue may call OrderSetHelper.clearPromotionCouponList when a coupon does not fit
 * the total, so computing a deduction can also change coupon state.
 */
package net.selderix.mcxd.sp

import com.solriro.zennelia.common.utils.BigDecimalUtils

import java.math.BigDecimal

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.bean.AnnexBean
import net.selderix.mcxd.bean.PaymentTerm
import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.bean.Tag
import net.selderix.mcxd.bean.ToZeroRule
import net.selderix.mcxd.bean.response.AttachmentBean
import net.selderix.mcxd.bean.response.AttachmentUpload
import net.selderix.mcxd.bean.response.ReductionRule
import net.selderix.mcxd.bean.response.SaleActivity
import net.selderix.mcxd.util.gson.GsonUtils

class OrderSet {
    /**
     * These are the discount_type values matched in getDeductionValue; coupons with any other type
     * add nothing.
     */
    companion object{
        /**
         * 固定金额
         */
        const val TYPE_PRICE = 1
        /**
         * 百分比
         */
        const val TYPE_PERCENT = 2

    }
    /**
     * 舍零规则
     */
    var toZeroRule = ToZeroRule()
    /**
     * 是否选择了供货点
     */
    var hasChooseInventoryRange = false
    /**
     * 是否选择全部供货点
     */
    var isIntentoryAll = false

    /**
     * 是否忽略促销
     */
    var ignorePromotion = false;
    var payPromotion = false

    /**
     * 是否开启整单折扣
     */
    var discountReduction = !AppTypeUtils.isForeign()

    /**
     * 订单税率
     */
    var orderTax = false

    /**
     * 满减规则
     */
     var reductionInfo: ReductionRule? = null

    /**
     * 销售活动对象
     */
    var saleActivity: SaleActivity? = null

    /**
     * 关联店员
     */
    var linkStaff = ""

    /**
     * 客户状态，默认 -1
     */
    var customerState = -1

    /**
     * 选中的可用优惠券集合
     */
    var promotionCouponList = ArrayList<PromotionCouponResponse.PromotionCouponBean>()

    /**
     * The payment term chosen for the order (PaymentTermActivity); none until one is picked.
     */
    var paymentTerm = PaymentTerm(PaymentTerm.TYPE_NONE, PaymentTerm.getNextNDaysTime(0))

    /**
     * 获取优惠券的ID集合
     */
    fun getCouponIdList(): ArrayList<String>{
        // Ids keep the order of promotionCouponList, and duplicates are kept.
        val couponList = arrayListOf<String>()
        promotionCouponList.forEach {
            couponList.add(it.id)
        }
        return couponList
    }

    /**
     * Sums the deductions of all selected coupons, and a zero total returns zero at once. Example:
     * with a total of 100, a fixed coupon with condition 50 and value 20 adds 20.
     */
    fun getDeductionValue(totalPrice: BigDecimal):BigDecimal{
        var res = BigDecimal.ZERO
        if (BigDecimalUtils.equalZero(totalPrice)){
            return res
        }
        promotionCouponList.forEach{
            // A coupon whose condition is above the total adds nothing and instead triggers
            // OrderSetHelper.clearPromotionCouponList.
            if (BigDecimalUtils.moreThanEquals(totalPrice, it.condition)){
                when (it.discount_type) {
                    OrderSet.TYPE_PRICE -> {
                        res = res.add(
                            if (BigDecimalUtils.moreThanEquals(totalPrice, it.value)) {
                                it.value
                            } else {
                                OrderSetHelper.clearPromotionCouponList()
                                totalPrice
                            }
                        )
                    }
                    OrderSet.TYPE_PERCENT ->{
                        // A percent coupon adds the total multiplied by its value through
                        // safeMultiply, with no cap.
                        res = res.add(BigDecimalUtils.safeMultiply(totalPrice, it.value))
                    }
                }
            } else {
                OrderSetHelper.clearPromotionCouponList()
            }
        }
        return res
    }

    /**
     * 附件数据
     */
     var attachmentList = ArrayList<AttachmentBean>()
        set(value) {
            field = value
        }

    /**
     * Rebuilds the map on every read, with the converted attachments stored under the single key
     * "list".
     */
    val flutterAttachmentMap: HashMap<String, List<AnnexBean.Attachment>>
        get() {
            val attachmentArray = attachmentList.map {
                AnnexBean.Attachment(it.id,it.accessType, it.vid, it.type, it.coverUrl, it.imageName)
            }
            val map = HashMap<String, List<AnnexBean.Attachment>>()
            map["list"] = attachmentArray
            return map
        }

    /**
     * 上传附件的数据
     */
    val uploadAttachmentString: String
        get() {
            // Only accessType, type, imageName and vid are sent, so id and coverUrl are dropped.
            // An empty list serializes as "[]".
            val attachmentUploadList = attachmentList.map {
                AttachmentUpload(it.accessType, it.type, it.imageName, it.vid)
            }
            return GsonUtils.getInstance().toJson(attachmentUploadList)
        }

    /**
     * 标签列表
     */
    var tagList = ArrayList<Tag>()

    /**
     * 返回上传的标签数据 :1,2,3
     */
    fun getUploadTagString():String{
        // Only the last id has no trailing comma, and an empty tag list yields an empty string.
        val builder = StringBuilder()
        tagList.forEachIndexed { index, tag ->
            if (index == tagList.size-1) builder.append("${tag.id}")
            else builder.append("${tag.id},")
        }
        return builder.toString()
    }

    /**
     * 使用积分
     */
    var usePoint = 0
    var isCurrentOrderUsePoint = true

    /**
     * 编辑订单是否使用上次加收
     */
    var isEditOrderUseLastSurchargeTax = false

    /**
     * 地址信息
     */
    var clientAddId = ""
    var addressName = ""
    var addressPhone = ""
    var addressAddress = ""
    var orderPackage = -1
}
