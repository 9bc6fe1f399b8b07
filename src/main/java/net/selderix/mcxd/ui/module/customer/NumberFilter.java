/*
 * Strips every non-digit from inserted text by joining all the digit runs that the \d+ pattern
 * finds.
 */
package net.selderix.mcxd.ui.module.customer;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as in a deletion, returns null so the edit is kept as it is.
        if (!TextUtils.isEmpty(source)) {
            return getNumbers(source.toString());
        }
        return null;
    }

    /**
     * For example, "a12-3b" gives "12" + "3" = "123"; text with no digits gives "", which drops
     * the insertion.
     */
    public String getNumbers(String content) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(content);
        String res = "";
        while (m.find()) {
            res += m.group(0);
        }
        return res;
    }
}
