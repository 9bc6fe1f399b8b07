package com.solriro.zennelia.common.gsonConverter;

/**
 * The app's StringDefaultAdapter under the library's name.
 */
public class StringDefaultAdapter extends net.selderix.mcxd.http.gsonConverter.StringDefaultAdapter {
}
