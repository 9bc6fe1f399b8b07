package com.solriro.zennelia.common.gsonConverter;

/**
 * The app's DoubleDefaultAdapter under the library's name.
 */
public class DoubleDefaultAdapter extends net.selderix.mcxd.http.gsonConverter.DoubleDefaultAdapter {
}
