// Stand-in for the Aliyun short-video recorder SDK: there is no camera recorder here.
package com.aliyun.recorder;

import android.content.Context;

public class AliyunRecorderCreator {

    /** The recorder for context's screen; recording with it reports that it can't record. */
    public static VideoRecorder getRecorderInstance(Context context) {
        return new VideoRecorder();
    }
}
