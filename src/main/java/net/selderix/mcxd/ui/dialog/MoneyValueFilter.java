/*
 * Input filter for money amounts: it accepts unsigned digits with one decimal point and caps the
 * digits after the point, at two by default. The parent's digit check runs first. The remaining
 * steps limit leading zeros and the length of the fraction part.
 */
package net.selderix.mcxd.ui.dialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

import net.selderix.mcxd.AppTypeUtils;

public class MoneyValueFilter extends DigitsKeyListener {

    private static final String TAG = "MoneyValueFilter";
    private int digits = 2;

    public MoneyValueFilter() {
        // Unsigned input, with a decimal point allowed.
        super(false, true);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A non-null result replaces the input range, so the later checks see only the characters
        // the parent accepted.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        //验证删除等按键
        if (end - start == 0) {
            return source;
        }
        String sourceText = source.toString();
        // Typing a point at the start of the field gives "0.", and a field holding just "0"
        // rejects any further input other than a point.
        if (sourceText.equals(".") && dstart == 0) {
            return "0.";
        }
        if (sourceText.equals(("."))) {
            //Do nothing
        } else if (dest.toString().equals("0")) {
            return "";
        }
        //验证非法输入等其他
        int index = 0;
        boolean dotMode = false;
        // Looks for a point before the cursor; if one exists, the edit lands in the fraction part.
        for (index = 0; index < dstart; index++) {
            if (dest.charAt(index) == '.') {
                dotMode = true;
                break;
            }
        }
        if (dotMode) {
            // The digits after the existing point plus the inserted count must fit the limit. With
            // a limit of 2, adding one character to 12.3 gives 1 + 1 = 2 and is accepted, while
            // adding one to 12.34 gives 3 and is rejected.
            if (dest.length() - 1 - index + end - start <= digits) {
                return new SpannableStringBuilder(source, start, end);
            } else {
                return "";
            }
        } else {
            for (index = start; index < end; index++) {
                if (source.charAt(index) == '.') {
                    dotMode = true;
                    break;
                }
            }
            if (dotMode) {
                index++;
                // When a point is inserted, this counts the dest characters after the cursor plus
                // any source characters after the point. For 1234, a point at position 2 yields 2
                // and is accepted, while a point at position 1 yields 3 and is rejected.
                if (dest.length() - dend + (end - index) > digits) {
                    return "";
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }

    public MoneyValueFilter setDecimal(int digit) {
        this.digits = digit;
        return this;
    }

    public MoneyValueFilter setDiscountDecimal() {
        // Allows three decimals, except in the foreign build, which allows two.
        this.digits = AppTypeUtils.isForeign() ? 2 : 3;
        return this;
    }
}
