/*
 * Pairs a rounding strategy code with a precision type code, so the helpers know how to round a
 * BigDecimal and which decimal-place lookup to use. The companion holds the integer codes:
 * strategies 1–3 and precision types 10–31. It also holds preset instances, and every preset uses
 * STRATEGY_ROUNDING. Instances never change after construction. PrecisionHelper.getCommonPrecision
 * turns type into a count of decimals, and PrecisionStrategyHelper reads strategy to pick a
 * BigDecimal rounding mode. Codes are not checked here, so a bad strategy only fails later, when a
 * value has more decimals than its target.
 */
package net.selderix.mcxd.helper

/**
 * 精度的配置
 */
class PrecisionAndStrategy {
    /**
     * 类型
     */
    @PrecisionType
    val type: Int

    /**
     * 策略
     */
    val strategy: Int

    /**
     * Gives a text form for logs, for example "PrecisionAndStrategy{type=10, strategy=1}" for
     * COMMON.
     */
    override fun toString(): String {
        return "PrecisionAndStrategy{" + "type=" + type + ", strategy=" + strategy + '}'
    }

    @JvmOverloads
    constructor(strategy: Int = STRATEGY_ROUNDING, type: Int = PRECISION_COMMON) {
        this.strategy = strategy
        this.type = type
    }

    /**
     * SOURCE retention drops this marker at compile time and nothing checks it, so any Int is
     * accepted where it is placed. It only documents that the value is a precision type code.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PrecisionType

    companion object {
        /**
         * 向下取整
         */
        const val STRATEGY_DOWN = 3

        /**
         * 向上取整
         */
        const val STRATEGY_UP = 2

        /**
         * 四舍五入
         */
        const val STRATEGY_ROUNDING = 1

        /**
         * 通用计算精度
         */
        const val PRECISION_COMMON = 10

        /**
         * 整数精度
         */
        const val PRECISION_INTEGER = 11

        /**
         * 货品数量
         */
        const val PRECISION_QUANTITY = 12

        /**
         * 货品价格精度
         */
        const val PRECISION_PRICE = 13

        /**
         * 货品总价
         */
        const val PRECISION_PRICE_GOODS = 18

        /**
         * 单位数量
         */
        const val PRECISION_UNIT_QUANTITY = 14

        /**
         * 折扣
         */
        const val PRECISION_DISCOUNT = 15

        /**
         * 折后价
         */
        const val PRECISION_PRICE_AFTER_DISCOUNT = 16

        /**
         * 单品优惠价
         */
        const val PRECISION_PRICE_SKU_SUB = 17

        /**
         * 损失的小数位数
         */
        const val PRECISION_LOSS_SIX = 19

        /**
         * 配货单明细单次舍取零售单价的小数点
         */
        const val DOC_DETAIL_SALE_SUB_PRICE_PRECISION: Int = 20

        /**
         * 配货单明细单次增值税税额的小数点
         */
        const val DOC_DETAIL_VATAX_PRECISION: Int = 21

        /**
         * 配货单明细单次消费税税额的小数点
         */
        const val DOC_DETAIL_SURTAX_PRECISION: Int = 22

        /**
         * 配货单明细单次关税税额的小数点
         */
        const val DOC_DETAIL_TAX_PRECISION: Int = 23

        /**
         * 配货单最外层一次舍取零售合计的小数点
         */
        const val DOC_SUB_PRICE_PRECISION: Int = 24

        /**
         * 配货单最外层一次舍取所有吊牌零售总额合计的小数点
         */
        const val DOC_SALE_PRICE_PRECISION: Int = 25

        /**
         * 配货单最外层一次舍取所有吊牌增值税总额合计的小数点
         */
        const val DOC_VATAX_PRECISION: Int = 26

        /**
         * 配货单最外层一次舍取所有吊牌消费税总额合计的小数点
         */
        const val DOC_SURTAX_PRECISION: Int = 27

        /**
         * 配货单最外层一次舍取所有吊牌关税总额合计的小数点
         */
        const val DOC_TAX_PRECISION: Int = 28

        /**
         * 配货单最外层一次舍取所有出货零售总价的增值税总额的小数点
         */
        const val DOC_SHIP_PRICE_VATAX_PRECISION: Int = 29

        /**
         * 配货单最外层一次舍取所有出货零售总价的消费税总额的小数点
         */
        const val DOC_SHIP_PRICE_SURTAX_PRECISION: Int = 30

        /**
         * 充值规则单最外层一次储值金额合计的小数点
         */
        const val DOC_RECHARGE_RULE_SALE_PRECISION: Int = 31

        /**
         * 通用精度策略类型[BigDecimal] by默认4舍5入，精度为2
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val COMMON: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_COMMON)

        /**
         * 整数精度策略类型[BigDecimal] by默认4舍5入，精度为0
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val INTEGER: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_INTEGER)

        /**
         * 货品数量精度策略类型[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val QUANTITY: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_QUANTITY)

        /**
         * 货品价格精度策略类型[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val PRICE: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE)

        /**
         * 货品总价精度策略类型[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val PRICE_GOODS: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_GOODS)

        /**
         * 单位数量精度策略类型[BigDecimal] by默认4舍5入，精度为0
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val UNIT_QUANTITY: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_UNIT_QUANTITY)

        /**
         * 折扣精度策略类型[BigDecimal] by默认4舍5入，精度为4
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val DISCOUNT: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_DISCOUNT)

        /**
         * 折后价精度策略类型[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val PRICE_AFTER_DISCOUNT: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_AFTER_DISCOUNT)

        /**
         * 单品优惠价精度策略类型[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val PRICE_SKU_SUB: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, PRECISION_PRICE_SKU_SUB)

        /**
         * 充值规则单中充值金额精度[BigDecimal] by默认4舍5入
         */
        @JvmStatic
        @PrecisionAndStrategy.PrecisionType
        val PRICE_RECHARGE_GIVE_MONEY: PrecisionAndStrategy = PrecisionAndStrategy(STRATEGY_ROUNDING, DOC_RECHARGE_RULE_SALE_PRECISION)
    }
}
