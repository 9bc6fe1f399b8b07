/*
 * Models a product category with an id, display name, order, enable flag and a type of LOCAL, NET
 * or BOUGHT. Static factories build fixed categories with reserved negative ids and names looked
 * up through ConstantKeyManager. Equality and hashing combine id and name, so two categories match
 * only when both agree.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;

public class ProductCategory {

    public static final int LOCAL = 0;//系统自带
    public static final int NET = 1;
    public static final int BOUGHT = 2;//已购商品
    public static final int BOUGHT_ID = -9998;
    public static final int ALL = -9999;//id
    public static final int EXPENSE = -11;//开支id
    public static final String STOCK_TOP = "stock_top";
    public static final String UN_SALE = "not_sales"; //暂停销售

    public String days;
    public boolean enable;
    public long id;
    public boolean isExist;
    public String name;
    public int order;
    public String serverName;
    public int type;

    public static ProductCategory getAll() {
        // Each call builds a new object and looks its name up again, so the text follows the
        // current key text.
        return new ProductCategory(ALL, 0, getKeyText(R.string.public_allItems), true, LOCAL);
    }

    public static ProductCategory getBought() {
        return new ProductCategory(BOUGHT_ID, 0, getKeyText(R.string.public_haveBought), true, BOUGHT);
    }

    public static ProductCategory getExpense() {
        return new ProductCategory(EXPENSE, 1, getKeyText(R.string.public_expense), true, LOCAL);
    }

    private static String getKeyText(@StringRes int resId) {
        return ConstantKeyManager.getInstance().getKeyText(resId);
    }

    public static ProductCategory getPurchase() {
        // Shares BOUGHT_ID and type BOUGHT with getBought. The two compare equal only if their
        // looked-up names are the same text.
        return new ProductCategory(BOUGHT_ID, 0, getKeyText(R.string.Purchased), true, BOUGHT);
    }

    @Override
    public boolean equals(Object o) {
        // For anything that is not a ProductCategory, including null, idEquals stays this == o,
        // which is false, so equals returns false.
        boolean idEquals = this == o;
        boolean typeEquals = true;

        if (o instanceof ProductCategory) {
            ProductCategory objCategory = (ProductCategory) o;
            idEquals = (objCategory.id == id);
            // typeEquals actually holds a null-safe name comparison; type, order and enable play
            // no part in equality.
            typeEquals = TextUtils.equals(objCategory.name, name);
        }

        return idEquals && typeEquals;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int and mixes in the name hash (0 for null), matching the
        // id-and-name rule of equals.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public boolean isCustomCategory() {
        // NET and BOUGHT both count as custom, so getBought and getPurchase are custom while
        // getAll and getExpense are not.
        return type != LOCAL;
    }

    public ProductCategory() {
    }

    /**
     * Leaves type at 0, which is LOCAL, so such categories are not custom.
     */
    public ProductCategory(long id, int order, String name, boolean enable) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.enable = enable;
    }

    public ProductCategory(long id, int order, String name, boolean enable, int type) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.enable = enable;
        this.type = type;
    }
}
