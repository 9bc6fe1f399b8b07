package net.selderix.mcxd.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NetUtils {

    /** URL-decodes text from the web side; text that is no valid encoding comes back unchanged. */
    public static String getURLDecoderString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static boolean isNetOk() {
        return NetUtil.isConnected();
    }
}
