/*
 * Declares the permission and feature switches the app reads before allowing or showing actions.
 * These cover editing goods, clients, orders and remarks, creating each kind of order, seeing
 * debts, stock, prices and product attributes, and payment options. Implementers supply every
 * value; the interface itself holds no state and sets no call order, so callers may read any
 * member at any time.
 */
package net.selderix.mcxd.config.inter

interface Permission {
    /**
     * The functions and the val properties are read the same way. In Kotlin a val property
     * compiles to a getter method, so Java callers see both forms as plain methods.
     */
    fun hasTransferInPermission(): Boolean

    //单据详情是否允许查看客户、供应商的欠款情况
    fun showCustomerDebtEnable(): Boolean
    fun showSupplierDebtEnable(): Boolean

    /**
     * Returns a List of Strings rather than a Boolean; the interface puts no limit on its size and
     * allows an empty list.
     */
    fun getShowStockShopList(): List<String>

    val isEditGoodsEnable: Boolean
    val isEditGoodsImgEnable: Boolean  /*货品 - 编辑 - 图片*/

    //销售价
    val isEditDocSaleEnable: Boolean
    val isEditDocEnable: Boolean
    /**
     * The two time limits are plain Int values; nothing here bounds them, so zero or negative
     * values are allowed.
     */
    val editGoodsTimeLimitDays: Int
    val editClientTimeLimitDays: Int
    val isAddPrintTagEnable: Boolean

    /**
     * 客户单允许修改时间
     */
    val isAllowEditOrderCreateTime: Boolean

    /**
     * 主页是否显示客户
     */
    val isShowCustomerEnable: Boolean

    /**
     * 允许 显示或修改成本价
     */
    val isAllowOrderCash: Boolean

    /**
     *  允许订单改价
     */
    val isAllowOrderCashDropPrice: Boolean
    /**
     * Paired with the order cash and drop-price switches above, but read separately, so each pair
     * can differ.
     */
    val isAllowClientCash:Boolean
    val isAllowClientCashDropPrice:Boolean
    // plugin 在此添加方法
    val isAddAddressEnable: Boolean
    val isAddColorEnable: Boolean
    val isAddSupplierEnable: Boolean //支持在进货中 选择商品时，新增或修改供应商
    val isEditGoodsAttachmentEnable: Boolean
    val isAddTransOrderEnable: Boolean
    val isAddInventoryOrderEnable:Boolean
    val isAddExpenseOrderEnable:Boolean
    val isAddPurchaseOrderEnable:Boolean
    val isAddRetailOrderEnable:Boolean
    val isAddPreSellOrderEnable:Boolean
    val isAddPreBuyOrderEnable:Boolean
    val isAddSaleOrderEnable:Boolean
    val isCashWhenCreateEditOrderEnable: Boolean
    val isAllowStockDistributionEnable: Boolean
    /**
     * An Int rather than a Boolean, so an implementer can report more than two states; the meaning
     * of each value is left to the implementer.
     */
    val priceModifyStatus: Int
    val isOtherShopOrderEnable: Boolean
    val isEditGoodsAttachmentPrivateEnable: Boolean
    val isEditGoodsAttachmentPublicEnable: Boolean
    val isEditClientEnable:Boolean
    val isAllowAddGoods:Boolean
    val isEditOrderRemarkEnable:Boolean
    val isDocSummaryEnable:Boolean
    val isShippingEnable:Boolean

    /**
     * 订单是否支持退货
     */
    val isAllowDocReturnEnable:Boolean

    val isUseCustomerPriceEnable:Boolean

    /**
     * 客户品牌可见
     */
    val isAllowViewProductBrand:Boolean

    /**
     * 客户年份可见
     */
    val isAllowViewProductYear:Boolean

    /**
     * 客户季节可见
     */
    val isAllowViewProductSeason:Boolean

    /**
     * 客户类别可见
     */
    val isAllowViewProductCategory:Boolean

    /**
     * 复制订单是否可用
     */
    val isCopyOrderEnable:Boolean


    /**
     * 是否支持手动支付
     * 1、在添加收款时是否支持手动选择支付金额
     */
    val isManualPayOrderEnable:Boolean

    /**
     * 是否允许查看库存
     */
    val isViewStockEnable:Boolean

    /**
     * 入库时是否需要隐藏 【批发】和【美客多 价格】
     */
    val isHidePriceInEnable:Boolean

    /**
     * 订单列表，是否展示总库存
     */
    val isHideSaleOrderStock:Boolean

    /**
     * 采购订单，是否可以申请退货
     */
    val isPurchaseAndReturnFactoryApplyEnable:Boolean

}
