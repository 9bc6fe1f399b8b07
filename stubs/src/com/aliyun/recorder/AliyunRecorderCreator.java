// Stand-in for the Aliyun short-video recorder SDK: there is no camera recorder here.
package com.aliyun.recorder;

import android.content.Context;

public class AliyunRecorderCreator {

    public static void getRecorderInstance(Context context) {
        // The native recorder is not available; the recording screen works without it.
    }
}
