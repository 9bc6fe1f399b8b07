package com.solriro.common;

import net.selderix.mcxd.AppTypeUtils;

/**
 * What the common library needs to know about the app it runs in.
 */
public class ZenneliaCommonAppHelper {

    /** Whether the app is the foreign edition (day/month/year dates, no lunar calendar). */
    public static boolean isForeign() {
        return AppTypeUtils.isForeign();
    }
}
