/*
 * Shows an image message. If a cached file exists under the app cache directory, that file is
 * loaded; otherwise the image is downloaded through ImageDownloader and loaded when the callback's
 * URL matches. Tapping the item passes the message URI to clickListener.videoPlay.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;

import java.io.File;

import utils.ImageDownloader;

public class PicMessageHolder extends BaseMessageHolder {
    private ImageView picImage;

    public PicMessageHolder(@NonNull View itemView, OnlineMessage message, SessionClickListener listener) {
        super(itemView, message, listener);
        picImage = itemView.findViewById(R.id.ivBivPic);
    }

    @Override
    public void bind(final OnlineQuestion question) {
        super.bind(question);
        final String uri = question.getUri(message.getOnlineContent());
        // The cache path is the cache directory path followed directly by "cover", the URI's
        // hashCode and ".jpg", so the same URI always maps to the same file.
        String filePath = itemView.getContext().getCacheDir().getPath() + "cover" + (uri.hashCode()) + ".jpg";
        File file = new File(filePath);
        if (file.exists()) {
            TOSClientKit.getImageLoader().loadImage(picImage, file, R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
        } else {
            ImageDownloader.getInstance(itemView.getContext()).download(uri, new ImageDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(String url, String filePath) {
                    // The image is loaded only when the finished download's URL is non-empty and
                    // equals the URI this bind requested.
                    if (!TextUtils.isEmpty(url) && url.equals(uri)) {
                        TOSClientKit.getImageLoader().loadImage(picImage, filePath, R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
                    }
                }
            });
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The URI is read again from the current message at click time, not captured
                    // from this bind.
                    clickListener.videoPlay(question.getUri(message.getOnlineContent()));
                }
            }
        });
    }
}
