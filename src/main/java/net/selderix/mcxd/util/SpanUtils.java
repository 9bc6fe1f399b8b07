/*
 * Builds styled text for views: each styling method wraps the input in a new SpannableString and
 * adds one span, either over an explicit start to end index range or over a keyword found in the
 * string. Keyword lookups use the first case-sensitive occurrence unless a method goes through
 * indexOfIgnoreCase or asks for the last one, and a missing keyword returns the text unstyled.
 * Sizes are given in sp and converted to pixels by sp2px, and one more helper copies plain text to
 * the clipboard.
 */
package net.selderix.mcxd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import net.selderix.mcxd.App;

//修改文字前景，背景，大小，下划线等
public class SpanUtils {

    /**
     * Replaces the current primary clip with plain text under the fixed label "label".
     */
    public static void CopyTextToClipBoard(Context context, String string) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", string);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Range methods need 0 <= start <= end <= string length, or setSpan throws
     * IndexOutOfBoundsException; end is exclusive.
     */
    public static SpannableString setBackground(String string, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setForeground(String string, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Colors the first match ignoring case; for "Order" and keyword "ORD" the span covers indexes
     * 0 to 3.
     */
    public static SpannableString setForegroundCapitalization(String string, String keyword, int color) {
        SpannableString spannableString = new SpannableString(string);
        int start = indexOfIgnoreCase(string, keyword, false);
        if (start >= 0) {
            int end = start + keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colors the last case-sensitive occurrence; for "a-b-a" and keyword "a" that is index 4.
     */
    public static SpannableString setForegroundLast(String string, String keyword, int color) {
        return setForeground(string, keyword, color, true, true);
    }

    //单位：sp
    public static SpannableString setSize(String string, int start, int end, int size) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new AbsoluteSizeSpan(sp2px(size)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * An empty or null split falls back to the first case-insensitive match of the whole keyword.
     * Beyond that emptiness check, only fullMath changes the result.
     */
    public static SpannableString setSplitMatchForeground(String string, String keyword, int color, String split, boolean fullMath) {
        if (TextUtils.isEmpty(split)) {
            return setForeground(string, keyword, color, false, false);
        }

        if (fullMath) {
            try {
                SpannableString spannableString = new SpannableString(string);
                String[] strArray = string.split("\\n");
                // Each character of the text is colored if it equals a character of the
                // upper-cased keyword, so only upper-case or non-letter characters can match.
                // Example: keyword "ab" gives A and B, and in "aBc" only index 1 is colored.
                char[] keyArray = keyword.toUpperCase().toCharArray();

                for (int i = 0; i < string.length(); i++) {
                    char sign = string.charAt(i);
                    for (char k : keyArray) {
                        if (sign == k) {
                            spannableString.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            break;
                        }
                    }
                }
                return spannableString;
            } catch (Exception e) {
                return setForeground(string, keyword, color, false, false);
            }
        } else {
            return setForeground(string, keyword, color, false, false);
        }
    }

    public static SpannableString setStrikeThrough(String string, int start, int end) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setStyle(String string, int start, int end, int style) {
        SpannableString spannableString = new SpannableString(string);
        //样式，如：Typeface.BOLD_ITALIC
        spannableString.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setUnderLine(String string, int start, int end) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setUrl(String string, int start, int end, String url) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Multiplies by the display's scaledDensity and adds 0.5 so the int cast rounds to nearest;
     * 13sp at 1.5 gives 19.5 + 0.5 = 20 px.
     */
    public static int sp2px(float spValue) {
        final float fontScale = App.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * The keyword methods from here on mark only the first case-sensitive occurrence; an absent
     * keyword leaves the text unstyled.
     */
    public static SpannableString setBackground(String string, String keyword, int color) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setForeground(String string, String keyword, int color) {
        return setForeground(string, keyword, color, false, true);
    }

    //单位：sp
    public static SpannableString setSize(String string, String keyword, int size) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new AbsoluteSizeSpan(sp2px(size)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setStrikeThrough(String string, String keyword) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setStyle(String string, String keyword, int style) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            //样式，如：Typeface.BOLD_ITALIC
            spannableString.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setUnderLine(String string, String keyword) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The keyword text serves both as the span range and as the link URL.
     */
    public static SpannableString setUrl(String string, String keyword) {
        SpannableString spannableString = new SpannableString(string);
        if (string.contains(keyword)) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new URLSpan(keyword), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * last chooses lastIndexOf over indexOf. When caseSensitive is false, matching ignores case.
     */
    public static SpannableString setForeground(String string, String keyword, int color, boolean last, boolean caseSensitive) {
        SpannableString spannableString = new SpannableString(string);
        boolean matched = caseSensitive ? string.contains(keyword) : indexOfIgnoreCase(string, keyword, false) >= 0;
        if (matched) {
            int start;
            if (last) {
                start = caseSensitive ? string.lastIndexOf(keyword) : indexOfIgnoreCase(string, keyword, true);
            } else {
                start = caseSensitive ? string.indexOf(keyword) : indexOfIgnoreCase(string, keyword, false);
            }
            int end = start + keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The whole string gets color first, then the first occurrence of keyword gets keywordColor as
     * a second span added later over it; with no match only the base color is set.
     */
    public static SpannableString setForeground(String string, String keyword, int color, int keywordColor) {
        SpannableString spannableString = new SpannableString(string);
        boolean matched = string.contains(keyword);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (matched) {
            int start = string.indexOf(keyword);
            int end = start + keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(keywordColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The first (with last, the last) offset in string where keyword matches ignoring case, or -1.
     * Matching runs on the original string, so the offset fits it.
     */
    private static int indexOfIgnoreCase(String string, String keyword, boolean last) {
        int index = -1;
        // The bound i + keyword.length() <= length keeps each compared window inside the string.
        // An empty keyword matches at 0, or at the string length when last is true.
        for (int i = 0; i + keyword.length() <= string.length(); i++) {
            if (string.regionMatches(true, i, keyword, 0, keyword.length())) {
                index = i;
                // Without last the loop stops at the first hit; with last it keeps overwriting
                // index, so "xAx" with keyword "X" gives 2.
                if (!last) {
                    break;
                }
            }
        }
        return index;
    }

}
