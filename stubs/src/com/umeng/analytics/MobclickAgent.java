// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), an analytics service: page and event reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
