// Stand-in for the Aliyun VOD downloader: the VOD service can't be reached here, so preparing a source reports an error.
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;

public class AliMediaDownloader {

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;
    private OnErrorListener onErrorListener;

    AliMediaDownloader() {
    }

    public void setSaveDir(String dir) {
    }

    /** Reported after the caller's turn, so listeners set right after prepare still hear it. */
    public void prepare(final VidAuth vidAuth) {
        handler.post(() -> {
            if (!released && onErrorListener != null) {
                onErrorListener.onError(new ErrorInfo("VOD service not available, video " + vidAuth.getVid() + " can't be downloaded"));
            }
        });
    }

    public void selectItem(int index) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void release() {
        released = true;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    // Preparing never succeeds, so these never fire.

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnProgressListener(OnProgressListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }
}
