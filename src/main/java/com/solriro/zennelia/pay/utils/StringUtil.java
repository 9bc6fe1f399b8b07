package com.solriro.zennelia.pay.utils;

/**
 * Text helpers of the pay module.
 */
public class StringUtil {

    /**
     * Replaces the characters from start (inclusive) to end (exclusive), clamped to the text, e.g.
     * a phone number 13812345678 with (3, 7, "****") gives 138****5678.
     */
    public static String replaceRange(String text, int start, int end, String replacement) {
        if (text == null) {
            return null;
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(0, from) + replacement + text.substring(to);
    }
}
