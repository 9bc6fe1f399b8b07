package com.solriro.zennelia.common.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * A value handed back by WebView.evaluateJavascript is a JSON string literal: the JSON text in
     * quotes, with its quotes and backslashes escaped. This gives back the JSON text.
     */
    public static String replaceJson(String value) {
        if (value == null) {
            return null;
        }
        String json = value.trim();
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            json = json.substring(1, json.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return json;
    }
}
