// Stand-in for the Umeng share SDK's platform keys: no share platform is reachable here, so the keys are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appKey) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
