/*
 * Binds a voice chat message to a row: it applies the sender's avatar, sizes the bubble from the
 * clip length and plays the clip on tap. The holder passes itself to the shared AudioPlayer, which
 * reports start and stop through onPlayStateChanged. The uri field ties those callbacks and the
 * duration callback to the message the row shows now, so a rebound row ignores results meant for
 * an earlier clip.
 */
package bravovio;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.VoiceMessage;
import com.tinet.threepart.tools.TUIUtils;

import aiccu2bf.AudioDurationLoader;
import aiccu2bf.AudioPlayer;
import aiccu2bf.AvatarHelper;

public class AudioMessageViewHolder extends BaseMessageViewHolder implements AudioPlayer.PlayStateListener {
    private TextView durationView;
    private View audioView;
    private ImageView animIconView;
    /**
     * Uri of the clip currently bound; play-state and duration callbacks are ignored unless their
     * uri equals this value.
     */
    private String uri;

    public AudioMessageViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        durationView = itemView.findViewById(R.id.tvDuration);
        audioView = itemView.findViewById(R.id.viewAudio);
        animIconView = itemView.findViewById(R.id.ivAudio);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        VoiceMessage voiceMessage = (VoiceMessage) message.getOnlineContent();
        AvatarHelper.applyAvatar(itemView.getContext(), voiceMessage.getSenderType(), audioView);
        String newUri = voiceMessage.getUri();
        // A recycled row may still be animating for the previous clip, so when the uri changes the
        // animation is stopped and rewound to frame 0 before the new uri is stored.
        if (!TextUtils.equals(newUri, uri) && animIconView != null && animIconView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) animIconView.getBackground();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        uri = newUri;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the uri field at click time, so it plays whatever clip is bound then;
                // playback only starts when the message status is 1.
                if (message.getStatus() == 1) {
                    AudioPlayer.getInstance().play(itemView.getContext(), uri, AudioMessageViewHolder.this);
                }
            }
        });
        AudioDurationLoader.getInstance(itemView.getContext())
                .loadDuration(uri, new AudioDurationLoader.DurationCallback() {
                    @Override
                    public void onDurationLoaded(String uri, long duration) {
                        // The load may finish after the row was rebound, so a result for an empty
                        // uri or one the row no longer shows is dropped.
                        if (TextUtils.isEmpty(uri) || !uri.equals(AudioMessageViewHolder.this.uri)) {
                            return;
                        }
                        long seconds = duration / 1000;
                        // Clips under one second give 0 after integer division and are shown as 1,
                        // e.g. 400 ms shows 1 second.
                        seconds = seconds <= 0 ? 1 : seconds;
                        int width = TUIUtils.getDisplayWidth(itemView.getContext());
                        // The floor is a sixth of the screen width, raised to the
                        // ti_voice_min_width dimension if that is larger; the ceiling is half the
                        // width, never below the floor.
                        int minWidth = width / 6;
                        int minValue = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.ti_voice_min_width);
                        minWidth = minWidth >= minValue ? minWidth : minValue;
                        int maxWidth = width / 2;
                        maxWidth = maxWidth >= minWidth ? maxWidth : minWidth;
                        // Width grows linearly up to 60 seconds and stays at the maximum beyond;
                        // on a 1080 px screen with a smaller dimension, min is 180 and max 540, so
                        // a 30 s clip gets 180 + 30/60 × 360 = 360 px.
                        int lineWidth = seconds <= 60 ? new Float(1.0f * seconds / (float) 60 * (maxWidth - minWidth)).intValue() : maxWidth - minWidth;
                        int audioWidth = minWidth + lineWidth;
                        durationView.setText(itemView.getContext().getString(R.string.ti_voice_time, seconds));
                        ViewGroup.LayoutParams params = audioView.getLayoutParams();
                        params.width = audioWidth;
                        audioView.setLayoutParams(params);
                    }
                });
    }

    @Override
    public void onPlayStateChanged(String uri, Boolean play) {
        if (!TextUtils.isEmpty(uri) && uri.equals(this.uri)) {
            if (play) {
                if (animIconView != null && animIconView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) animIconView.getBackground();
                    animationDrawable.start();
                }
            } else {
                if (animIconView != null && animIconView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) animIconView.getBackground();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        }
    }
}
