/*
 * Hosts the native video player inside a Flutter platform view and drives it from Dart over a
 * method channel. The constructor inflates a layout holding a GMAliPlayerView, then init makes
 * this instance the channel's handler and records it in the static current field. Dart sends
 * "data" with vid and playAuth to start playback and "close" to release the player; a tap on the
 * player pauses it.
 */
package com.example.gm_utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.VidAuth;
import com.solriro.trojan.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import unnamed.PlatformViewHelper;

public class AliPlayerView implements PlatformView, MethodChannel.MethodCallHandler {

    public static final String TAG = "AliPlayerView";
    private static final String CHANNEL_NAME = "ali_player_view";
    private View view;
    private Context context;
    private Map params;
    private BinaryMessenger messenger;
    private MethodChannel channel;
    private GMAliPlayerView playerView;
    AliPlayer aliyunVodPlayer;
    private static AliPlayerView current; // the view whose handler the channel holds

    public AliPlayerView(Context context, BinaryMessenger messenger, Map params) {
        this.messenger = messenger;
        this.params = params;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_ali_video_play, null, false);

        this.init();
    }

    private void init() {
        this.playerView = view.findViewById(R.id.aliplayerview);
        // Each instance opens a channel with the same name on the same messenger, so the newest
        // instance's handler replaces earlier ones; current lets dispose tell whether it still
        // owns the handler.
        channel = new MethodChannel(this.messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        current = this;

        String srt = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // Caching is switched off by the first argument, but the directory, a 3600-second duration
        // cap and a 300 MB size cap are still written into the player's cache configuration.
        this.playerView.setPlayingCache(false, srt, 60 * 60, 300);

        this.playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliPlayerView.this.playerView.paused();
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
        // close releases and nulls the player, so any later call on playerView does nothing.
        this.playerView.close();
        // A newer view may have taken the channel over; its handler stays.
        if (current == this) {
            channel.setMethodCallHandler(null);
            current = null;
        }
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformViewHelper.attachView(this, flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformViewHelper.disposeView(this);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformViewHelper.lockInputConnection(this);
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformViewHelper.unlockInputConnection(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method);
        switch (call.method) {
            case "close":
                this.playerView.close();
                result.success(null);
                break;
            case "data":
                VidAuth vidAuth = new VidAuth();

                // The arguments must be a map; a missing vid or playAuth key yields a null string,
                // which is passed on as it is.
                Map<String, Object> values = (Map<String, Object>) call.arguments;
                vidAuth.setVid((String) values.get("vid"));
                vidAuth.setPlayAuth((String) values.get("playAuth"));
                // The region is fixed, whatever Dart sends.
                vidAuth.setRegion("cn-shanghai");

                // setAuthInfo only sets the source and prepares it, and the prepared listener
                // starts playback, so success here means playback was requested, not that video is
                // showing.
                this.playerView.setAuthInfo(vidAuth);
                result.success(null);
        }
    }
}
