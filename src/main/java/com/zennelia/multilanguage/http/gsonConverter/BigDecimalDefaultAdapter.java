package com.zennelia.multilanguage.http.gsonConverter;

/**
 * The app's BigDecimalDefaultAdapter under the language library's name.
 */
public class BigDecimalDefaultAdapter extends net.selderix.mcxd.http.gsonConverter.BigDecimalDefaultAdapter {
}
