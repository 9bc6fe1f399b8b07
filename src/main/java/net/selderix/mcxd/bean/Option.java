/*
 * Describes one selectable action with a display name, a drawable resource id and an integer item
 * id, all readable and writable through getters and setters. It also defines the FUNCTION_* action
 * codes 1 to 23 and the OrderFunction annotation that groups all of them. OrderFunction has SOURCE
 * retention, so it only lets Android lint check ints marked with it and is gone at runtime. The
 * class itself does not apply OrderFunction to itemId.
 */
package net.selderix.mcxd.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Option {


    /**
     * The codes run from 1 to 23 with no gaps or repeats, and each one appears in OrderFunction. A
     * new code needs an unused value and must also be added to the IntDef list, or lint will flag
     * it wherever OrderFunction is expected.
     */
    public static final int FUNCTION_EDIT = 1;

    public static final int FUNCTION_PAY = 2;

    public static final int FUNCTION_COPY = 3;

    public static final int FUNCTION_PRINT_ORDER = 4;

    public static final int FUNCTION_REMARK = 5;

    public static final int FUNCTION_SHARE = 6;

    public static final int FUNCTION_ORDER_STATUS = 7;

    public static final int FUNCTION_CANCEL_RELEVANCE = 8;

    public static final int FUNCTION_CREATE_RELEVANCE = 9;

    public static final int FUNCTION_TAG = 10;

    public static final int FUNCTION_COMPLETE = 11;

    public static final int FUNCTION_PRINT_LOGISTICS = 12;

    public static final int FUNCTION_DETAIL = 13;

    public static final int FUNCTION_SHARE_MORE = 14;

    public static final int FUNCTION_ATTACHMENT = 15;

    public static final int FUNCTION_TRANSFER_WAIT_IN = 16;

    public static final int FUNCTION_SHARE_LONG_PIC = 17;

    public static final int FUNCTION_SHARE_PDF = 18;

    public static final int FUNCTION_SHARE_EXCEL = 19;

    public static final int FUNCTION_CREATE_TIME = 20;

    public static final int FUNCTION_SHARE_PICKING_LIST = 21;

    public static final int FUNCTION_DISABLE = 22;

    public static final int FUNCTION_START_ELECTRONIC_CONTRACT = 23;

    /**
     * Lint accepts only these listed values for an int annotated with OrderFunction, so a literal
     * such as 24 or a constant left out of this list is reported. This list is not in numeric
     * order; what matters is that every code is included.
     */
    @IntDef({
            FUNCTION_EDIT, FUNCTION_PAY, FUNCTION_COPY, FUNCTION_PRINT_ORDER, FUNCTION_REMARK, FUNCTION_SHARE, FUNCTION_ORDER_STATUS,
            FUNCTION_CANCEL_RELEVANCE, FUNCTION_CREATE_RELEVANCE, FUNCTION_COMPLETE, FUNCTION_PRINT_LOGISTICS, FUNCTION_DETAIL, FUNCTION_TAG,
            FUNCTION_SHARE_MORE, FUNCTION_ATTACHMENT, FUNCTION_SHARE_LONG_PIC, FUNCTION_TRANSFER_WAIT_IN, FUNCTION_SHARE_PDF, FUNCTION_SHARE_EXCEL,
            FUNCTION_CREATE_TIME, FUNCTION_SHARE_PICKING_LIST, FUNCTION_DISABLE, FUNCTION_START_ELECTRONIC_CONTRACT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderFunction {
    }

    private String name;

    @DrawableRes
    private int res;
    private int itemId;

    /**
     * Stores the values exactly as given, with no checks, so name may be null and res may be 0.
     */
    public Option(String name, @DrawableRes int res, int itemId) {
        this.name = name;
        this.res = res;
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
