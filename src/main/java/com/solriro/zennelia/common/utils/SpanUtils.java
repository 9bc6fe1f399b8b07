/*
 * Builds styled SpannableString copies of plain strings for display, plus a clipboard helper. Each
 * method wraps its input in a new SpannableString and attaches one kind of span. The span covers
 * either an explicit start to end range or the first occurrence of a target substring found with
 * indexOf. Substring variants return unstyled text when the target is absent, while index variants
 * pass their range straight to setSpan, which throws IndexOutOfBoundsException when the range
 * falls outside the string or end comes before start.
 */
package com.solriro.zennelia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.util.List;

@SuppressWarnings("all")
public class SpanUtils {


    /**
     * Exclusive on both ends, so text later inserted at either edge of the range is not
     * highlighted.
     */
    public static SpannableString setBackground(String str, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(str);
        BackgroundColorSpan span = new BackgroundColorSpan(color);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * end is the index after the last colored character: start 2 and end 5 color characters 2, 3
     * and 4.
     */
    public static SpannableString setForeground(String str, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(str);

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString setForegroundCapitalization(String str, String text, int color) {
        SpannableString spannableString = new SpannableString(str);
        // Matching ignores case. For str "Order ABC" and text "abc", characters 6 to 9 are
        // colored. The match is searched character by character in the original string.
        int index = -1;
        // Stops at the first match. When text is longer than str, the loop body never runs and the
        // string comes back unstyled.
        for (int i = 0; i + text.length() <= str.length(); i++) {
            if (str.regionMatches(true, i, text, 0, text.length())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
            spannableString.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        return spannableString;
    }

    /**
     * Only the first occurrence becomes clickable; in "see terms and terms" with text "terms" that
     * is characters 4 to 9. Clicks reach the span only when the TextView uses a movement method
     * such as LinkMovementMethod.
     */
    public static SpannableString setClickable(String str, String text, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // A null listener still produces a span drawn with the default link style; it
                    // just does nothing when clicked.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }

            }, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static void CopyTextToClipBoard(Context context, String text) {
        // The text is stored as a plain-text clip under the fixed label "label" and replaces the
        // current primary clip.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("label", text);

        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Overriding updateDrawState replaces ClickableSpan's default look of link color plus
     * underline, so the match is drawn in the given color with no underline.
     */
    public static SpannableString setNoLineClickable(String str, int color, String text, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);    //去掉下划线
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }

            }, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setNoLineClickable(String str, String text, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the theme link color already carried by the paint while still dropping
                    // the underline, unlike the overload that takes an explicit color.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);    //去掉下划线
                }

            }, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The input's existing spans are copied into the new string, so the argument itself is left
     * unchanged. Size is in pixels because the one-argument AbsoluteSizeSpan constructor is used.
     */
    public static SpannableString setSize(SpannableString spannableString, int start, int end, int size) {
        SpannableString spannableString2 = new SpannableString(spannableString);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        //Spanned.SPAN_INCLUSIVE_INCLUSIVE 前后都包括
        spannableString2.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString2;
    }

    /**
     * Exclusive on both ends, like the other index-based variants, so the strike does not grow
     * when text is typed at its edges.
     */
    public static SpannableString setStrikeThrough(String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        StrikethroughSpan span = new StrikethroughSpan();
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * style takes Typeface style constants such as Typeface.BOLD or Typeface.ITALIC.
     */
    public static SpannableString setStyle(String str, int start, int end, int style) {
        SpannableString spannableString = new SpannableString(str);
        StyleSpan styleSpan = new StyleSpan(style);
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setUnderLine(String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The url is the target opened on click and does not have to match the covered characters,
     * which start and end choose.
     */
    public static SpannableString setUrl(String str, int start, int end, String url) {
        SpannableString spannableString = new SpannableString(str);
        URLSpan span = new URLSpan(url);  // 此处的url可以设置任意文字
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Unlike the index version, this uses SPAN_EXCLUSIVE_INCLUSIVE, so text inserted right after
     * the match would also get the background.
     */
    public static SpannableString setBackground(String str, String text, int color) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            BackgroundColorSpan span = new BackgroundColorSpan(color);
            spannableString.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setForeground(String str, String text, int color) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
            spannableString.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 针对两个字符串
     *
     * @param str          源字符串
     * @param text         被突出的字符串
     * @param color        整个字符串的字体色
     * @param highminColor 突出的字符串的字体色
     */
    public static SpannableString setForeground(String str, String text, int color, int highminColor) {
        SpannableString spannableString = new SpannableString(str);
        boolean containStr = str.contains(text);
        // Example: str "Total 30 items", text "30": the whole string gets color, then characters 6
        // to 8 get a second span with highminColor, added after the first.
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
        spannableString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (containStr) {
            int index = str.indexOf(text);
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highminColor);
            //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
            spannableString.setSpan(highlightSpan, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Applies a pixel size to the first occurrence only; later repeats of text keep their size.
     */
    public static SpannableString setSize(String str, String text, int size) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);

            //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
            spannableString.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Strikes only the first occurrence; a missing text leaves the string unstyled.
     */
    public static SpannableString setStrikeThrough(String str, String text) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            StrikethroughSpan span = new StrikethroughSpan();
            spannableString.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setStyle(String str, String text, int style) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            StyleSpan styleSpan = new StyleSpan(style);
            spannableString.setSpan(styleSpan, index, index + text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setUnderLine(String str, String text) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(text)) {
            int index = str.indexOf(text);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The same string is both the search target and the link target, so str must contain url
     * exactly as given.
     */
    public static SpannableString setUrl(String str, String url) {
        SpannableString spannableString = new SpannableString(str);
        if (str.contains(url)) {
            int index = str.indexOf(url);
            URLSpan span = new URLSpan(url);// 此处的url可以设置任意文字
            spannableString.setSpan(span, index, index + url.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setForeground(String str, final List<String> targets, int color) {
        SpannableString spannableString = new SpannableString(str);

        // Each target is colored at its first occurrence only. A target listed twice adds a second
        // span over the same range, and overlapping targets each get their own span. An empty list
        // returns the string unstyled.
        for (String text : targets) {
            if (str.contains(text)) {
                int index = str.indexOf(text);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                //SPAN_EXCLUSIVE_INCLUSIVE 前面不包括，后面包括
                spannableString.setSpan(span, index, index+ text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return spannableString;
    }
}
