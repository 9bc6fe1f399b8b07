// Stand-in for the Aliyun short-video SDK's recorder (camera capture and encoding to a file): no
// camera or encoder runs here, so starting a recording reports an error and no file is made.
package com.aliyun.recorder;

import android.os.Handler;
import android.os.Looper;

public class VideoRecorder {
    /** What the recorder reports on the main thread: the finished file and its length, or why it failed. */
    public interface Callback {
        void onComplete(String outputPath, long durationMs);

        void onError(String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public void setOutputPath(String outputPath) {
    }

    /** A recording stops by itself at this length. */
    public void setMaxDuration(int maxDurationMs) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The camera and encoder can't be reached here: reports an error. */
    public void startRecording() {
        handler.post(() -> {
            if (callback != null) {
                callback.onError("The camera recorder is not available in this build, so nothing can be recorded.");
            }
        });
    }

    public void stopRecording() {
    }

    public void release() {
        callback = null;
    }
}
