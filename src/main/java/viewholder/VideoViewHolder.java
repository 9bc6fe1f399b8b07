/*
 * Shows a video message as a cover image and starts playback when the image is tapped. The cover
 * is taken, in order of preference, from a file in the app cache directory, then from a uri stored
 * in UriCache under the message's uri key, then from the video uri itself. A successful load from
 * the video uri records that uri in UriCache, so later binds of the same message take the cached
 * branch.
 */
package viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.listener.TImageLoaderListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.VideoMessage;
import com.tinet.threepart.tools.TDensityUtil;

import java.io.File;

import util.SenderStyleHelper;
import util.UriCache;

public class VideoViewHolder extends BaseSessionViewHolder {
  ImageView imageView;

  public VideoViewHolder(@NonNull View itemView, SessionClickListener listener) {
    super(itemView, listener);
    imageView = itemView.findViewById(R.id.ivBivPic);
  }

  @Override public void bind(final OnlineMessage message) {
    super.bind(message);
    final OnlineServiceMessage content = message.getOnlineContent();
    SenderStyleHelper.applyStyle(itemView.getContext(), content.getSenderType(), imageView);
    if (content instanceof VideoMessage) {
      final VideoMessage videoMessage = (VideoMessage) content;
      final String videoUri = videoMessage.getUri();
      // The cover file name is built from the video uri's hashCode, so the same uri always maps to
      // the same path.
      String videoCoverPath = itemView.getContext().getCacheDir().getPath() + "cover" + videoUri.hashCode() + ".jpg";
      final File coverImageFile = new File(videoCoverPath);
      // If the cover file is already on disk it is loaded directly, with the default image used
      // both while loading and on error.
      if (coverImageFile.exists()) {
        TOSClientKit.getImageLoader()
            .loadImage(imageView, coverImageFile, R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
      } else {
        // With no cover file, the cached uri stored for this message's uri key is looked up.
        final String videoCoverUri = UriCache.getInstance(itemView.getContext().getApplicationContext())
            .get(itemView.getContext().getApplicationContext(), videoMessage.getUriKey());
        // Nothing cached: the cover is loaded from the video uri and, only when that succeeds, the
        // video uri is saved under the uri key; a failure leaves the cache untouched.
        if (TextUtils.isEmpty(videoCoverUri)) {
          // The width is 250dp converted to pixels for the current screen density.
          TOSClientKit.getImageLoader()
              .loadImage(imageView, videoUri, TDensityUtil.dip2px(itemView.getContext(), 250), Integer.MIN_VALUE, new TImageLoaderListener() {
                @Override public void onResourceReady(Drawable drawable) {
                  UriCache.getInstance(itemView.getContext().getApplicationContext())
                      .put(itemView.getContext().getApplicationContext(), videoMessage.getUriKey(), videoUri);
                }

                @Override public void onLoadFailed() {

                }
              });
        } else {
          // A cached uri exists, so it is tried first, with the same size arguments; success needs
          // no further work.
          TOSClientKit.getImageLoader()
              .loadImage(imageView, videoCoverUri, TDensityUtil.dip2px(itemView.getContext(), 250), Integer.MIN_VALUE, new TImageLoaderListener() {
                @Override public void onResourceReady(Drawable drawable) {

                }

                // The cached uri failed, so load from the video uri again
                @Override public void onLoadFailed() {
                  // The fallback load uses the video uri, and on success it is written back under
                  // the same key, replacing the stale entry.
                  TOSClientKit.getImageLoader().loadImage(imageView, videoUri, TDensityUtil.dip2px(itemView.getContext(), 250),
                      Integer.MIN_VALUE, new TImageLoaderListener() {
                        @Override public void onResourceReady(Drawable drawable) {
                          UriCache.getInstance(itemView.getContext().getApplicationContext())
                              .put(itemView.getContext().getApplicationContext(), videoMessage.getUriKey(), videoUri);
                        }

                        @Override public void onLoadFailed() {

                        }
                      });
                }
              });
        }
      }
      // The click handler reads the message content again when tapped and passes the video uri to
      // the listener's videoPlay.
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (message.getOnlineContent() instanceof VideoMessage) {
            final VideoMessage videoContent = (VideoMessage) message.getOnlineContent();
            listener.videoPlay(videoContent.getUri());
          }
        }
      });
    }
  }
}
