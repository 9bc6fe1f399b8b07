/*
 * Binds a voice-message row. It resolves the audio uri, asks AudioDurationLoader for the clip
 * length to size the bubble and print seconds, and plays the clip through the shared AudioPlayer
 * on tap. The holder registers itself as the player's listener, so play-state callbacks drive the
 * speaker icon's frame animation. The uri field is the shared key: duration and play-state
 * callbacks are applied only while their path still equals it.
 */
package holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.threepart.tools.TUIUtils;

import util.AudioDurationLoader;
import util.AudioPlayer;

public class AudioMessageViewHolder extends QuestionViewHolder implements AudioPlayer.PlayStateListener {
    private TextView durationView;
    private ImageView audioView;
    private LinearLayout audioLayout;
    /**
     * Empty until the first bind, and compared against every incoming callback path.
     */
    private String uri = "";


    public AudioMessageViewHolder(@NonNull View v, OnlineMessage message, SessionClickListener clickListener) {
        super(v, message, clickListener);
        durationView = (TextView) v.findViewById(R.id.tvDuration);
        audioView = (ImageView) itemView.findViewById(R.id.ivAudio);
        audioLayout = (LinearLayout) itemView.findViewById(R.id.viewAudio);


    }

    @Override
    public void bind(OnlineQuestion onlineQuestion) {
        super.bind(onlineQuestion);
        //读取录音时长
        String newUri = onlineQuestion.getUri(message.getOnlineContent());
        // A row rebound to another message stops the icon it animated for the old one.
        if (!TextUtils.equals(newUri, uri) && audioView != null && audioView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable audioAnimation = (AnimationDrawable) audioView.getBackground();
            audioAnimation.stop();
            audioAnimation.selectDrawable(0);
        }
        // Both the duration callback and the click listener read this field, not a captured copy,
        // so it is updated before either is set up.
        uri = newUri;
        AudioDurationLoader.getInstance(itemView.getContext()).load(uri, new AudioDurationLoader.DurationCallback() {
            @Override
            public void onDuration(String path, long times) {
                // If the row was rebound to another uri before this callback arrives, the result
                // is ignored and the current bubble is not resized.
                if (!TextUtils.isEmpty(path) && path.equals(uri)) {
                    // Integer division turns milliseconds into whole seconds, and anything under
                    // one second is shown as 1. For example, 400 ms becomes 0 and then 1.
                    times = times / 1000;
                    times = times <= 0 ? 1 : times;
                    int width = TUIUtils.getDisplayWidth(itemView.getContext());
                    int minWidth = width / 6;
                    int maxWidth = width / 4;
                    int lp;
                    // Width grows linearly from a sixth to a quarter of the screen over 0 to 60 s.
                    // On a 1080 px screen a 30 s clip gets 180 + 30/60 × 90 = 225 px, and anything
                    // over 60 s is capped at 270.
                    if (times <= 60) {
                        lp = new Float(times * 1.0f / 60f * (maxWidth - minWidth)).intValue() + minWidth;
                    } else {
                        lp = maxWidth;
                    }
                    durationView.setText(itemView.getContext().getString(R.string.ti_voice_time, times));
                    ViewGroup.LayoutParams layoutParams = audioLayout.getLayoutParams();
                    layoutParams.width = lp;
                    audioLayout.setLayoutParams(layoutParams);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this holder as the listener routes playback start and stop back through
                // onPlayStateChanged.
                AudioPlayer.getInstance().play(itemView.getContext(), uri, AudioMessageViewHolder.this);
            }
        });

    }

    @Override
    public void onPlayStateChanged(String path, Boolean isPlaying) {
        if (!TextUtils.isEmpty(path) && path.equals(uri)) {
            // Playing starts the icon animation. Any other state stops it and rewinds to frame 0,
            // so the icon rests on its first image.
            if (isPlaying) {
                if (audioView != null && audioView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable audioAnimation = (AnimationDrawable) audioView.getBackground();
                    audioAnimation.start();
                }
            } else {
                if (audioView != null && audioView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable audioAnimation = (AnimationDrawable) audioView.getBackground();
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
            }
        }
    }
}
