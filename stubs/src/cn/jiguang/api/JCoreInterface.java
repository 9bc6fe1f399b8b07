// Stand-in for the JCore (JPush core) SDK's wake-up switch.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
