// Stand-in for the Aliyun VOD player: no media engine or VOD service here, so preparing a source reports an error and nothing plays.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.VidAuth;

public class AliPlayer implements IPlayer {
    // Player states as reported to OnStateChangedListener.
    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int ERROR = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private boolean released;
    private VidAuth source;
    private OnErrorListener onErrorListener;
    private OnStateChangedListener onStateChangedListener;

    AliPlayer() {
    }

    public void setDisplay(SurfaceHolder holder) {
        // Nothing is rendered, so there is nothing to draw on the surface.
    }

    public void redraw() {
    }

    public void setCacheConfig(CacheConfig config) {
        // Nothing is downloaded, so there is nothing to cache.
    }

    public void setDataSource(VidAuth vidAuth) {
        source = vidAuth;
        setState(INITIALIZED);
    }

    /** The VOD service that would resolve the source can't be reached here: reports an error. */
    public void prepare() {
        if (source == null) {
            return;
        }
        final String vid = source.getVid();
        handler.post(() -> {
            if (released) {
                return;
            }
            setState(ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(new ErrorInfo("VOD service not available, video " + vid + " can't be played"));
            }
        });
    }

    public void start() {
        if (state == PREPARED || state == PAUSED) {
            setState(STARTED);
        }
    }

    public void pause() {
        if (state == STARTED) {
            setState(PAUSED);
        }
    }

    public void release() {
        released = true;
        source = null;
        state = IDLE;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null && !released) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    // Preparing never succeeds and nothing plays, so the following events never happen.

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
    }
}
