// Stand-in for the Urovo device SDK's logger: writes to android.util.Log.
package com.urovo.utils;

import android.util.Log;

public class LogHelper {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
