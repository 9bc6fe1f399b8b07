/*
 * Shows the video part of an Html message as a cover image. bind loads the video's src into the
 * cover, and tapping the cover hands the same src to the listener's videoPlay. The surface,
 * progress bar and buttons are looked up, but bind does not touch them.
 */
package holder;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlVideo;

import java.util.ArrayList;

/**
 * ###html###
 * <p>
 * Html消息中的视频
 */

public class HtmlVideoHolder extends HtmlBaseHolder {

    private SurfaceView videoSurface;
    private ProgressBar progressBar;
    private ImageView playButton;
    private ImageView fullScreenButton;
    private ImageView coverImage;

    public HtmlVideoHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        progressBar = itemView.findViewById(R.id.pbProgress);
        playButton = itemView.findViewById(R.id.ivPlay);
        fullScreenButton = itemView.findViewById(R.id.ivFullScreen);
        coverImage = itemView.findViewById(R.id.ivCover);
        videoSurface = itemView.findViewById(R.id.svVideoPlay);

        // Progress is scaled 0 to 100, so any update must be expressed as a percentage.
        progressBar.setMax(100);
    }

    @Override
    public void bind(Html html) {
        super.bind(html);
        // For a part that is not an HtmlVideo, the cover keeps the image and click listener from
        // whatever this recycled view last showed.
        if (html instanceof HtmlVideo) {
            final HtmlVideo video = (HtmlVideo) html;
            // The video src itself is used as the image URL, and the same default drawable is
            // given for both fallback arguments.
            TOSClientKit.getImageLoader().loadImage(coverImage, video.getSrc(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ArrayList<>();

                    listener.videoPlay(video.getSrc());
                }
            });
        }
    }
}
