/*
 * Holds a product's price tiers (price_1–price_8, sale_1–sale_4), purchase and last prices, tax
 * rates and an auto remark. Two getters do not return their own field. getPrice_1 and
 * getPromotionPrice each ask DataManager, on every call, whether client currency is enabled and
 * which tier name is configured, then return the matching field. Their results therefore depend on
 * DataManager's state at call time.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;

import net.selderix.mcxd.api.DataManager;

/**
 * 商品价格
 */
public class PriceWrapper {

    private BigDecimal price_1;
    private BigDecimal price_2;
    private BigDecimal price_3;
    private BigDecimal price_4;
    /**
     * price_5–price_8 have no setter here; their only reader in this class is getPromotionPrice.
     * tax_rate, surtax_rate and auto_remark_code likewise have no setter.
     */
    private BigDecimal price_5;
    private BigDecimal price_6;
    private BigDecimal price_7;
    private BigDecimal price_8;

    private BigDecimal sale_1;
    private BigDecimal sale_2;
    private BigDecimal sale_3;
    private BigDecimal sale_4;

    /**
     * 税率
     */
    private Double tax_rate;
    /**
     * 附加税
     */
    private Double surtax_rate;

    private BigDecimal price_in;
    private BigDecimal price_last;
    private BigDecimal sale_last;
    private BigDecimal price_in_last;
    private BigDecimal sale_in_last;
    private String auto_remark;
    private String auto_remark_code;

    /**
     * Maps the configured currency name to a field. "price_2", "price_3" and "price_4" pick that
     * tier, while any other name, or a disabled flag, gives price_1. For example, with the flag on
     * and the name "price_3", getPrice_1() returns price_3 even right after setPrice_1(10). The
     * name must be non-null, since a switch on a null String throws NullPointerException.
     */
    private BigDecimal getDefaultPrice() {
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            switch (DataManager.getInstance().getClientCurrency()) {
                case "price_2":
                    return price_2;
                case "price_3":
                    return price_3;
                case "price_4":
                    return price_4;
                default:
                    return price_1;
            }
        } else {
            return price_1;
        }
    }

    public String getAuto_remark() {
        return auto_remark;
    }

    public String getAuto_remark_code() {
        return auto_remark_code;
    }

    public BigDecimal getPrice_1() {
        // Not the raw field: returns whatever getDefaultPrice selects.
        return getDefaultPrice();
    }

    public BigDecimal getPrice_2() {
        return price_2;
    }

    public BigDecimal getPrice_3() {
        return price_3;
    }

    public BigDecimal getPrice_4() {
        return price_4;
    }

    public BigDecimal getPrice_5() {
        return price_5;
    }

    public BigDecimal getPrice_6() {
        return price_6;
    }

    public BigDecimal getPrice_7() {
        return price_7;
    }

    public BigDecimal getPrice_8() {
        return price_8;
    }

    public BigDecimal getPrice_in() {
        return price_in;
    }

    public BigDecimal getPrice_in_last() {
        return price_in_last;
    }

    public BigDecimal getPrice_last() {
        return price_last;
    }

    /**
     * Uses the same gate as getDefaultPrice (isClientCurrencyEnable) but a separate name from
     * getCustomerPromotionCurrency. "price_6" to "price_8" pick that tier, and anything else gives
     * price_5.
     */
    public BigDecimal getPromotionPrice() {
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            switch (DataManager.getInstance().getCustomerPromotionCurrency()) {
                case "price_6":
                    return price_6;
                case "price_7":
                    return price_7;
                case "price_8":
                    return price_8;
                default:
                    return price_5;
            }
        } else {
            return price_5;
        }
    }

    public BigDecimal getSale_1() {
        return sale_1;
    }

    public BigDecimal getSale_2() {
        return sale_2;
    }

    public BigDecimal getSale_3() {
        return sale_3;
    }

    public BigDecimal getSale_4() {
        return sale_4;
    }

    public BigDecimal getSale_in_last() {
        return sale_in_last;
    }

    public BigDecimal getSale_last() {
        return sale_last;
    }

    public Double getSurtax_rate() {
        return surtax_rate;
    }

    public Double getTax_rate() {
        return tax_rate;
    }

    public void setAuto_remark(String auto_remark) {
        this.auto_remark = auto_remark;
    }

    /**
     * Writes the raw field, which getPrice_1 returns only when getDefaultPrice falls through to
     * price_1.
     */
    public void setPrice_1(BigDecimal price_1) {
        this.price_1 = price_1;
    }

    public void setPrice_2(BigDecimal price_2) {
        this.price_2 = price_2;
    }

    public void setPrice_3(BigDecimal price_3) {
        this.price_3 = price_3;
    }

    public void setPrice_4(BigDecimal price_4) {
        this.price_4 = price_4;
    }

    public void setPrice_in(BigDecimal price_in) {
        this.price_in = price_in;
    }

    public void setPrice_in_last(BigDecimal price_in_last) {
        this.price_in_last = price_in_last;
    }

    public void setPrice_last(BigDecimal price_last) {
        this.price_last = price_last;
    }

    public void setSale_1(BigDecimal sale_1) {
        this.sale_1 = sale_1;
    }

    public void setSale_2(BigDecimal sale_2) {
        this.sale_2 = sale_2;
    }

    public void setSale_3(BigDecimal sale_3) {
        this.sale_3 = sale_3;
    }

    public void setSale_4(BigDecimal sale_4) {
        this.sale_4 = sale_4;
    }

    public void setSale_in_last(BigDecimal sale_in_last) {
        this.sale_in_last = sale_in_last;
    }

    public void setSale_last(BigDecimal sale_last) {
        this.sale_last = sale_last;
    }
}
