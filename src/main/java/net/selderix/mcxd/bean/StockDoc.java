/*
 * Holds six stock-kind switches as ints, each read back as a boolean that is true only for 1, and
 * maps the companion type codes 1 to 6 to display names. getTypeName looks the names up through
 * ConstantKeyManager. For saleable stock it also asks DataManager whether partial shipping is on,
 * so that label can change with global state.
 */
package net.selderix.mcxd.bean;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;

public class StockDoc {

    /**
     * Type codes accepted by getTypeName and listed in MutableStockType; they are separate from
     * the int switches below.
     */
    public static final int PRE_SELL_STOCK = 1;
    public static final int PRE_BUY_STOCK = 2;
    public static final int ON_WAY_STOCK = 3;
    public static final int SOLD_STOCK = 4;
    public static final int STORE_STOCK = 5;
    public static final int SALEABLE_STOCK = 6;
    private int pre_sell_stock;
    private int pre_buy_stock;
    private int onway_stock;
    private int sold_stock;
    private int store_stock;
    private int saleable_stock;

    /**
     * Only 1 reads as true. The setters store any int unchanged, so a stored 2 reads as false.
     */
    public boolean getPre_sell_stock() {
        return pre_sell_stock == 1;
    }

    public void setPre_sell_stock(int pre_sell_stock) {
        this.pre_sell_stock = pre_sell_stock;
    }

    public boolean getPre_buy_stock() {
        return pre_buy_stock == 1;
    }

    public void setPre_buy_stock(int pre_buy_stock) {
        this.pre_buy_stock = pre_buy_stock;
    }

    public boolean getOnway_stock() {
        return onway_stock == 1;
    }

    public void setOnway_stock(int onway_stock) {
        this.onway_stock = onway_stock;
    }

    public boolean getSold_stock() {
        return sold_stock == 1;
    }

    public void setSold_stock(int sold_stock) {
        this.sold_stock = sold_stock;
    }

    public boolean getStore_stock() {
        return store_stock == 1;
    }

    public void setStore_stock(int store_stock) {
        this.store_stock = store_stock;
    }

    public boolean getSaleable_stock() {
        return saleable_stock == 1;
    }

    public void setSaleable_stock(int saleable_stock) {
        this.saleable_stock = saleable_stock;
    }

    /**
     * 获取库存类型名称
     *
     * @param mutableStockType 库存类型
     * @return 类型名称
     */
    public static String getTypeName(@MutableStockType int mutableStockType) {
        // An unknown code such as 0 or 7 matches no case and returns an empty string.
        switch (mutableStockType) {
            case PRE_SELL_STOCK:
                return getKeyText(R.string.order_preSellOrderShort);
            case PRE_BUY_STOCK:
                return getKeyText(R.string.order_bookingOrderShort);
            case ON_WAY_STOCK:
                return getKeyText(R.string.stock_onway);
            case SOLD_STOCK:
                return getKeyText(R.string.stock_sold);
            case STORE_STOCK:
                return getKeyText(R.string.stock_store);
            case SALEABLE_STOCK:
                // The label switches between two resources depending on DataManager's
                // partial-shipping setting at call time.
                return getKeyText(DataManager.getInstance().getPartShipping() ? R.string.stock_saleable : R.string.item_inventory);
        }
        return "";
    }

    private static String getKeyText(@StringRes int stringRes) {
        return ConstantKeyManager.getInstance().getKeyText(stringRes);
    }

    /**
     * SOURCE retention means only lint checks that callers pass one of these constants; nothing is
     * checked at run time, so other values still reach the switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRE_SELL_STOCK, PRE_BUY_STOCK, ON_WAY_STOCK, SOLD_STOCK, STORE_STOCK, SALEABLE_STOCK})
    public @interface MutableStockType {

    }
}
