/*
 * A RelativeLayout that owns one native player, a full-size SurfaceView the player renders into,
 * and a centred play icon. Every constructor runs initVideoView, which creates the surface before
 * the player so the player can be bound to the surface holder. setAuthInfo gives the player a
 * VidAuth source and prepares it, and the prepared listener then starts playback automatically.
 * When the state listener sees state 4 the icon is shown, and tapping the icon starts the player
 * and hides the icon. After close releases the player and nulls the field, every public method and
 * surface or click callback does nothing.
 */
package com.example.gm_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.utils.VcPlayerLog;
import com.solriro.trojan.R;

public class GMAliPlayerView extends RelativeLayout {
    private static final String TAG = GMAliPlayerView.class.getSimpleName();
    private static final int ACCURATE = 300000;

    private SurfaceView mSurfaceView;
    /**
     * Null after close; each callback and public method checks it before use.
     */
    private AliPlayer mAliyunVodPlayer;
    private VidAuth mAliyunPlayAuth;
    private ImageView playImageView;

    public GMAliPlayerView(Context context) {
        super(context);
        initVideoView();
    }



    public GMAliPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public GMAliPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * Fills the whole layout with the child; used for the video surface.
     */
    private void addSubView(View view) {
        this.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps the child at its own size and centres it; used for the play icon so it sits over the
     * video.
     */
    private void addSubViewByCenter(View view) {
        LayoutParams vp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(view, vp);
    }

    private void clearAllSource() {
        mAliyunPlayAuth = null;
    }

    /**
     * Order matters: initAliVcPlayer reads mSurfaceView's holder, so the surface must already
     * exist, and the icon is added last so it comes after the surface among the children.
     */
    private void initVideoView() {
        initSurfaceView();
        initAliVcPlayer();
        initPlayImg();
    }

    private void initPlayImg() {
        playImageView = new ImageView(getContext());
        playImageView.setImageResource(R.mipmap.video_play);
        // Hidden until the state listener shows it.
        playImageView.setVisibility(View.GONE);

        addSubViewByCenter(playImageView);

        playImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the player has been released the tap is ignored and the icon stays visible.
                if (mAliyunVodPlayer == null) {
                    return;
                }
                mAliyunVodPlayer.start();
                playImageView.setVisibility(View.GONE);
            }
        });
    }


    private void initSurfaceView() {
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        this.addSubView(mSurfaceView);
        // These callbacks rebind the player whenever the surface is recreated and unbind it when
        // the surface is destroyed, so the player only ever holds a live surface.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = " + "surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                    // Redraw after rebinding so the current frame appears on the new surface
                    // without waiting for the next decoded frame.
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                VcPlayerLog.d(TAG, " surfaceChanged " + "surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = " + "surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(null);
                }
            }
        });
    }


    private void initAliVcPlayer() {
        // One player per view, reused for every source until close releases it.
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        listener();
        // The holder is bound at once even if its surface is not ready yet; surfaceCreated binds
        // it again when the surface appears.
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }

    /**
     * A listener is registered for each player event, but only the prepared and state-change
     * listeners have bodies.
     */
    private void listener() {

        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {

            @Override
            public void onCompletion() {
            }
        });

        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });

        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
                 // Each successful prepare started by setAuthInfo begins playback here, with no
                 // separate start call from outside.
                 mAliyunVodPlayer.start();
            }
        });

        mAliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }
        });

        mAliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
            }
        });


        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {

            @Override
            public void onInfo(InfoBean infoBean) {
            }
        });

        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
            }

        });



        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });



        mAliyunVodPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {

            @Override
            public void onSubtitleHide(long l) {
            }

            @Override
            public void onSubtitleShow(long l, String s) {
            }
        });

        mAliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {

            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }


            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });

        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Show the play button again when playback is paused
                if (newState == 4) {
                    // Only the icon's own click handler hides it again; later state changes leave
                    // it visible.
                    playImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        mAliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bm, int with, int height) {

            }
        });
    }



    /**
     * Nulling the field is what makes later calls no-ops, so calling close twice does no harm.
     */
    public void close() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        mAliyunVodPlayer.release();
        mAliyunVodPlayer = null;
    }

    public void paused() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        mAliyunVodPlayer.pause();
    }


    /**
     * Ignored once closed. Replaces any earlier source and prepares the new one; playback starts
     * in the prepared listener, not here.
     */
    public void setAuthInfo(VidAuth auth) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        clearAllSource();
        mAliyunPlayAuth = auth;
        mAliyunVodPlayer.setDataSource(mAliyunPlayAuth);
        mAliyunVodPlayer.prepare();
    }

    /**
     * Takes effect only while the player exists. maxSizeMB is narrowed to int, which keeps only
     * the low 32 bits of the long; the 300 passed by AliPlayerView is unchanged.
     */
    public void setPlayingCache(boolean mEnable, String mDir, int maxDurationS, long maxSizeMB) {
        if (mAliyunVodPlayer != null) {
            CacheConfig mCacheConfig = new CacheConfig();
            mCacheConfig.mEnable = mEnable;
            mCacheConfig.mDir = mDir;
            mCacheConfig.mMaxDurationS = maxDurationS;
            mCacheConfig.mMaxSizeMB = (int) maxSizeMB;

            mAliyunVodPlayer.setCacheConfig(mCacheConfig);
        }
    }
}
