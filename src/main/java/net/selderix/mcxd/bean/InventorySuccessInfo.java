/*
 * Carries the totals shown after an inventory count: entered and returned quantities as
 * BigDecimal, their prices as strings, counted and uncounted item counts, and a blind flag. It
 * also holds three boolean options for printing and setting unstocked items to zero. It can be
 * filled field by field from JSON matching the sample keys, or built in one step with the full
 * constructor, and either path can be adjusted afterwards through the setters.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;

public class InventorySuccessInfo {

    /**
     * enter_quantity : 5
     * enter_price : 150.00
     * return_price : 0.00
     * return_quantity : 0
     * counted_num : 7
     * uncounted_num : 4
     * is_blind : false
     */

    private BigDecimal enter_quantity;
    private String enter_price;
    private BigDecimal return_quantity;
    private String return_price;
    private int counted_num;
    private int uncounted_num;
    /**
     * Kept as a string so it can hold the payload's text; getIsBlind and setIsBlind convert
     * between it and a boolean.
     */
    private String is_blind;

    /**
     * These three options are not among the sample keys; they are set through the constructor or
     * the setters.
     */
    private boolean showPrintSkuUnStocked;
    private boolean showPrintZeroSkuUnStocked;
    private boolean unStockedSkuSetZero;

    public InventorySuccessInfo() {
    }

    /**
     * Parameter order differs from field order: is_blind comes first, then both quantities, then
     * both prices, so positional arguments must follow this signature.
     */
    public InventorySuccessInfo(String is_blind, BigDecimal enter_quantity, BigDecimal return_quantity,
                                String enter_price, String return_price, int counted_num, int uncounted_num,
                                boolean showPrintSkuUnStocked, boolean showPrintZeroSkuUnStocked,
                                boolean unStockedSkuSetZero) {
        this.is_blind = is_blind;
        this.enter_quantity = enter_quantity;
        this.return_quantity = return_quantity;
        this.enter_price = enter_price;
        this.return_price = return_price;
        this.counted_num = counted_num;
        this.uncounted_num = uncounted_num;
        this.showPrintSkuUnStocked = showPrintSkuUnStocked;
        this.showPrintZeroSkuUnStocked = showPrintZeroSkuUnStocked;
        this.unStockedSkuSetZero = unStockedSkuSetZero;
    }

    /**
     * Only the exact lowercase text "true" counts; null, "1" and "TRUE" all give false.
     */
    public boolean getIsBlind() {
        return "true".equals(is_blind);
    }

    public BigDecimal getEnter_quantity() {
        return enter_quantity;
    }

    public void setEnter_quantity(BigDecimal enter_quantity) {
        this.enter_quantity = enter_quantity;
    }

    public String getEnter_price() {
        return enter_price;
    }

    public void setEnter_price(String enter_price) {
        this.enter_price = enter_price;
    }

    public BigDecimal getReturn_quantity() {
        return return_quantity;
    }

    public void setReturn_quantity(BigDecimal return_quantity) {
        this.return_quantity = return_quantity;
    }

    public String getReturn_price() {
        return return_price;
    }

    public void setReturn_price(String return_price) {
        this.return_price = return_price;
    }

    public int getCounted_num() {
        return counted_num;
    }

    public void setCounted_num(int counted_num) {
        this.counted_num = counted_num;
    }

    public int getUncounted_num() {
        return uncounted_num;
    }

    public void setUncounted_num(int uncounted_num) {
        this.uncounted_num = uncounted_num;
    }

    /**
     * Stores "true" or "false", which getIsBlind reads back as the same boolean.
     */
    public void setIsBlind(boolean isBlind) {
        this.is_blind = String.valueOf(isBlind);
    }

    public boolean isShowPrintSkuUnStocked() {
        return showPrintSkuUnStocked;
    }

    public void setShowPrintSkuUnStocked(boolean showPrintSkuUnStocked) {
        this.showPrintSkuUnStocked = showPrintSkuUnStocked;
    }

    public boolean isShowPrintZeroSkuUnStocked() {
        return showPrintZeroSkuUnStocked;
    }

    public void setShowPrintZeroSkuUnStocked(boolean showPrintZeroSkuUnStocked) {
        this.showPrintZeroSkuUnStocked = showPrintZeroSkuUnStocked;
    }

    public boolean isUnStockedSkuSetZero() {
        return unStockedSkuSetZero;
    }

    public void setUnStockedSkuSetZero(boolean unStockedSkuSetZero) {
        this.unStockedSkuSetZero = unStockedSkuSetZero;
    }
}
