// Stand-in for the JCore (JPush core) SDK's auto wake-up switch.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
