/*
 * Carries the result of a stock update: counts, the staff name, per-item lines and enter/return
 * totals. Prices are stored as strings already formatted to the price precision, while quantities
 * stay as BigDecimal. The blind flag is held as the text "true" or "false" and read back as a
 * boolean.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;

public class UpdateStockInfo {

    private int counted_num;
    private long ctime;

    /**
     * Prices are kept as preformatted strings, never as BigDecimal, so the getters return display
     * text rather than numbers.
     */
    private String enter_price;
    private BigDecimal enter_quantity;
    private int goods_counted_num;
    private List<UpdateStockItem> goods_info;

    private String is_blind;
    private String return_price;

    private BigDecimal return_quantity;
    private String staff_name;
    private int uncounted_num;

    public UpdateStockInfo(String staffName) {

    }

    /**
     * Sets only the staff name, item list and the two counts. Every other field keeps its default:
     * 0 for ints and ctime, null for references.
     */
    public UpdateStockInfo(String staffName, List<UpdateStockItem> list, int countedNum, int unCountedNum) {
        staff_name = staffName;
        goods_info = list;
        counted_num = countedNum;
        uncounted_num = unCountedNum;
    }

    public int getCounted_num() {
        return counted_num;
    }

    public long getCtime() {
        return ctime;
    }

    public String getEnter_price() {
        return enter_price;
    }

    public BigDecimal getEnter_quantity() {
        return enter_quantity;
    }

    public int getGoods_counted_num() {
        return goods_counted_num;
    }

    public List<UpdateStockItem> getGoods_info() {
        return goods_info;
    }

    /**
     * Returns true only when is_blind is exactly "true". A null value, "1" or "TRUE" all give
     * false.
     */
    public boolean getIsBlind() {
        return "true".equals(is_blind);
    }

    public String getReturn_price() {
        return return_price;
    }

    public BigDecimal getReturn_quantity() {
        return return_quantity;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public int getUncounted_num() {
        return uncounted_num;
    }

    public void setCounted_num(int counted_num) {
        this.counted_num = counted_num;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Stores the absolute value of price, formatted by PrecisionStrategyHelper with the precision
     * from PrecisionAndStrategy.getPRICE(). For example, -12.5 is stored as the formatted text for
     * 12.5, so the sign is lost. A null price throws NullPointerException at abs().
     */
    public void setEnter_price(BigDecimal price) {
        enter_price = PrecisionStrategyHelper.bigDecimalToString(price.abs(), PrecisionAndStrategy.getPRICE(), false, true);
    }

    public void setEnter_quantity(BigDecimal enter_quantity) {
        this.enter_quantity = enter_quantity;
    }

    public void setGoods_counted_num(int goods_counted_num) {
        this.goods_counted_num = goods_counted_num;
    }

    public void setGoods_info(List<UpdateStockItem> goods_info) {
        this.goods_info = goods_info;
    }

    /**
     * Stores "true" or "false" via String.valueOf, which matches what getIsBlind compares against.
     */
    public void setIsBlind(boolean isBlind) {
        is_blind = String.valueOf(isBlind);
    }

    /**
     * Works the same way as setEnter_price: the sign is dropped, the value is formatted to price
     * precision, and a null argument throws at abs().
     */
    public void setReturn_price(BigDecimal price) {
        return_price = PrecisionStrategyHelper.bigDecimalToString(price.abs(), PrecisionAndStrategy.getPRICE(), false, true);
    }

    public void setReturn_quantity(BigDecimal return_quantity) {
        this.return_quantity = return_quantity;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public void setUncounted_num(int uncounted_num) {
        this.uncounted_num = uncounted_num;
    }
}
