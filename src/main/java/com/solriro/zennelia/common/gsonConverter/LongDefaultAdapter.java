package com.solriro.zennelia.common.gsonConverter;

/**
 * The app's LongDefaultAdapter under the library's name.
 */
public class LongDefaultAdapter extends net.selderix.mcxd.http.gsonConverter.LongDefaultAdapter {
}
