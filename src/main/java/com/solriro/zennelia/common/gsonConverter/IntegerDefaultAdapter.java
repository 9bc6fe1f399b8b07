package com.solriro.zennelia.common.gsonConverter;

/**
 * The app's IntegerDefaultAdapter under the library's name.
 */
public class IntegerDefaultAdapter extends net.selderix.mcxd.http.gsonConverter.IntegerDefaultAdapter {
}
