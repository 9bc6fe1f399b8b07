/*
 * Keeps per-order settings as an OrderSet object serialized to JSON in Order.set. Almost every
 * mutator follows the same path: take the cart's current order (or an explicitly passed Order),
 * read its orderSet, change one part of it, then call update to write the whole object back as
 * JSON and persist the order. The read-only properties query the current order's orderSet directly
 * without writing anything. getOrderSet turns a stored string back into an OrderSet and falls back
 * to defaults when it cannot.
 */
package net.selderix.mcxd.sp

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PaymentTerm
import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.bean.Tag
import net.selderix.mcxd.bean.ToZeroRule
import net.selderix.mcxd.bean.response.AttachmentBean
import net.selderix.mcxd.bean.response.ReductionRule
import net.selderix.mcxd.bean.response.SaleActivity
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.util.JsonUtils

object OrderSetHelper {
    fun createSetStr(): String {
        // Serializes a freshly constructed OrderSet, giving the JSON form of the default settings.
        return JsonUtils.getInstance().objectToJson(OrderSet())
    }

    private fun update(order: Order, set: OrderSet) {
        // The whole OrderSet is rewritten into order.set, not only the changed field, and
        // order.update() then persists the order; every mutator below ends here.
        order.set = JsonUtils.getInstance().objectToJson(set)
        order.update()
    }

    fun clearAttachments() {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.attachmentList.clear()
        update(order,orderSet)
    }

    fun addPromotionCoupon(promotionCoupon: PromotionCouponResponse.PromotionCouponBean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Appends without checking for an existing equal coupon, so calling this twice with the
        // same coupon stores it twice.
        orderSet.promotionCouponList.add(promotionCoupon)
        update(order,orderSet)
    }

    fun updatePromotionCoupon(promotionCoupon: PromotionCouponResponse.PromotionCouponBean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Unlike addPromotionCoupon, this leaves exactly one coupon in the list.
        orderSet.promotionCouponList.apply {
            clear()
            add(promotionCoupon)
        }
        update(order,orderSet)
    }

    fun setClientAddId(order: Order? = null, addId: String, addressName: String? = "", addressPhone: String? = "", addressAddress: String? = "") {
        var order = order
        // Falls back to the cart's current order; if that is also null, the !! below throws
        // NullPointerException.
        order = order ?: Shopcart.getInstance().current()
        val orderSet = order?.orderSet
        orderSet?.clientAddId = addId
        // A null argument is stored as an empty string, so these three fields never become null
        // through this method.
        orderSet?.addressName = addressName ?: ""
        orderSet?.addressPhone = addressPhone ?: ""
        orderSet?.addressAddress = addressAddress ?: ""
        update(order!!,orderSet!!)
    }

    fun updatePromotionCouponList(promotionCouponList: List<PromotionCouponResponse.PromotionCouponBean>) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.apply {
            // Replaces rather than merges: the list ends up holding exactly the given coupons, and
            // an empty argument clears it.
            this.promotionCouponList.clear()
            this.promotionCouponList.addAll(promotionCouponList)
        }
        update(order,orderSet)
    }

    fun updateReductionInfo(order: Order? = null, reductionInfo: ReductionRule? = null) {
        var order = order
        order = order ?: Shopcart.getInstance().current()
        val orderSet = order?.orderSet
        // Passing null clears the rule, which isUseReduction then reports as false.
        orderSet?.reductionInfo = reductionInfo
        update(order!!,orderSet!!)
    }

    fun setDiscountReduction(b: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.discountReduction = b
        update(order,orderSet)
    }

    fun setDiscountReduction(order: Order, b: Boolean) {
        // Same as the overload above, but for a specific order instead of the cart's current one.
        val orderSet = order.orderSet
        orderSet.discountReduction = b
        update(order,orderSet)
    }

    fun setPayPromotion(b: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.payPromotion = b
        update(order,orderSet)
    }

    fun setLinkStaff(s: String) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.linkStaff = s
        update(order,orderSet)
    }

    fun setIgnorePromotion(b: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.ignorePromotion = b
        update(order,orderSet)
    }

    fun getOrderSet(set: String?): OrderSet {
        // A null or empty string yields a default OrderSet, and so does a parse that returns null,
        // so callers never receive null.
        return if (set.isNullOrEmpty()) OrderSet() else JsonUtils.getInstance().json2Object(set, OrderSet::class.java) ?: OrderSet()
    }

    fun setSaleActivity(saleActivity: SaleActivity?) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.saleActivity = saleActivity
        update(order,orderSet)
    }

    fun addAttachments(addList: List<String>) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.apply {
            for (s in addList) {
                // Each string is used both as the id and as the last constructor argument; the
                // other two fields are always "image" and "1".
                attachmentList.add(AttachmentBean(s, "image", "1", s))
            }
        }
        update(order,orderSet)
    }

    fun addAttachmentsByBeanList(addList: List<AttachmentBean>) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.attachmentList.addAll(addList)
        update(order,orderSet)
    }

    fun deleteAttachments(deleteList: List<AttachmentBean>) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Matching uses AttachmentBean equality, so only entries equal to those in deleteList are
        // removed.
        orderSet.attachmentList.removeAll(deleteList)
        update(order,orderSet)
    }

    fun deleteAttachment(id: String) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        var deleteItem: AttachmentBean? = null
        val iterator = orderSet.attachmentList.iterator()
        while (iterator.hasNext()) {
            val attachmentBean = iterator.next()
            // The loop stops at the first id match, so if several attachments share an id only one
            // is removed per call.
            if (id == attachmentBean.id) {
                deleteItem = attachmentBean
                break
            }
        }
        // If no id matched, deleteItem is null and nothing is removed, but the order is still
        // written back.
        orderSet.attachmentList.remove(deleteItem)
        update(order,orderSet)
    }

    fun setUsePoint(order : Order,point :Int){
        val orderSet = order.orderSet
        orderSet.usePoint = point
        update(order,orderSet)
    }

    fun setUsePoint(point: Int) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.usePoint = point
        update(order,orderSet)
    }

    val isUsePoint: Boolean
        get() = Shopcart.getInstance().current().orderSet.usePoint > 0

    fun setOrderTax(b: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.orderTax = b
        update(order,orderSet)
    }

    fun setOrderTax(order: Order, b: Boolean) {
        val orderSet = order.orderSet
        orderSet.orderTax = b
        update(order,orderSet)
    }

    fun setInventoryAll(isInventoryAll: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.isIntentoryAll = isInventoryAll
        update(order,orderSet)
    }

    fun setPayPromotion(order: Order, b: Boolean) {
        val orderSet = order.orderSet
        orderSet.payPromotion = b
        update(order,orderSet)
    }

    fun setLinkStaff(order: Order, s: String) {
        val orderSet = order.orderSet
        orderSet.linkStaff = s
        update(order,orderSet)
    }

    fun setIgnorePromotion(order: Order, b: Boolean) {
        val orderSet = order.orderSet
        orderSet.ignorePromotion = b
        update(order,orderSet)
    }

    fun setCustomerNameState(state: Int) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.customerState = state
        update(order,orderSet)
    }

    val isUseReduction: Boolean
        get() = Shopcart.getInstance().current().orderSet.reductionInfo != null

    val isUsePromotionCoupon: Boolean
        get() = Shopcart.getInstance().current().orderSet.promotionCouponList.isNotEmpty()

    fun setChooseInventoryRange(hasChoose: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.hasChooseInventoryRange = hasChoose
        update(order,orderSet)
    }

    /**
     * 使用积分
     *
     * @param isUse true 使用 false 不使用
     */
    fun updatePaymentItem(paymentTerm: PaymentTerm) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.paymentTerm = paymentTerm
        update(order, orderSet)
    }

    fun setCurrentOrderUsePoint(isUse: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // A boolean switch kept separately from the usePoint count set by setUsePoint.
        orderSet.isCurrentOrderUsePoint = isUse
        update(order,orderSet)
    }

    fun clearAll() {
        // Each call below loads and persists the current order on its own, so the reset costs
        // seven writes. Reduction info, sale activity, the to-zero rule and the package number are
        // not reset here, and setCurrentOrderUsePoint is set to true, not false.
        setChooseInventoryRange(false)
        setUsePoint(0)
        setCurrentOrderUsePoint(true)
        clearPromotionCouponList()
        clearAttachments()
        updateOrderTag(null)
        setEditOrderUseLastSurchargeTax(false)
    }

    fun isUseOrderPackage(): Boolean {
        // -1 marks "no package"; any other value, including 0, counts as a package being used.
        return Shopcart.getInstance().current().orderSet.orderPackage != -1
    }

    val orderPackage: Int
        get() = Shopcart.getInstance().current().orderSet.orderPackage

    fun setOrderPackage(packageNum: Int) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.orderPackage = packageNum
        update(order,orderSet)
    }

    fun clearPromotionCouponList() {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.promotionCouponList.clear()
        update(order,orderSet)
    }

    fun setToZeroRule(swipeMode: Int, dotPosition: Int, autoCalculate: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Changes the existing toZeroRule in place; the boolean is stored as 1 for true and 0 for
        // false.
        orderSet.toZeroRule.apply {
            this.autoCalculate = if (autoCalculate) 1 else 0
            this.dotPosition = dotPosition
            this.swipeMode = swipeMode
        }
        update(order,orderSet)
    }

    fun setToZeroRuleDotPosition(dotPosition: Int) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.toZeroRule.dotPosition = dotPosition
        update(order,orderSet)
    }

    fun setToZeroRuleSwipeMode(swipeMode: Int) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.toZeroRule.swipeMode = swipeMode
        update(order,orderSet)
    }

    fun setToZeroRuleAutoCalculateEnable(isAuto: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Same 1/0 encoding as setToZeroRule, changing only this one field.
        orderSet.toZeroRule.autoCalculate = if (isAuto) 1 else 0
        update(order,orderSet)
    }

    fun setEditOrderUseLastSurchargeTax(isEditOrderUseLastSurchargeTax: Boolean) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.isEditOrderUseLastSurchargeTax = isEditOrderUseLastSurchargeTax
        update(order,orderSet)
    }

    fun resetZeroRule() {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        // Replaces the rule with a newly constructed ToZeroRule instead of resetting its fields
        // one by one.
        orderSet.toZeroRule = ToZeroRule()
        update(order,orderSet)
    }

    fun parseOrderTag(tagString: String) {
        // Trailing empty pieces are dropped, so "3,7," gives ["3","7"] and "" gives an empty list,
        // which clears all tags. Pieces are not trimmed, so "3, 7" only matches tag id 3.
        val result = tagString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tagIds = listOf(*result)
        val tagList = mutableListOf<Tag>()
        // Keeps tags in the order DataManager lists them, not the order of the ids in the string;
        // ids with no matching tag are ignored.
        for (tag in DataManager.getInstance().tags) {
            if (tagIds.contains(tag.id.toString())) {
                tagList.add(tag)
            }
        }
        updateOrderTag(tagList)
    }

    fun updateOrderTag(tagList: List<Tag>?) {
        val order = Shopcart.getInstance().current()
        val orderSet = order.orderSet
        orderSet.apply {
            this.tagList.clear()
            // A null list leaves the tags cleared, which is how clearAll removes them.
            tagList?.let { this.tagList.addAll(it) }
        }
        update(order,orderSet)
    }
}
