// Stand-in for the Udesk demo's push alias/tag registration: no push service here, so nothing is registered.
package udesk.sdk.demo;

import android.content.Context;

public class JPushConfig {
    private static final JPushConfig INSTANCE = new JPushConfig();

    public static JPushConfig getInstance(Context context) {
        return INSTANCE;
    }

    public JPushConfig setAlias(int sequence, String alias) {
        return this;
    }

    public JPushConfig setTags(int sequence, String tag) {
        return this;
    }
}
