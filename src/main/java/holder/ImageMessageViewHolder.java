/*
 * Binds an image-message row. It applies sender-dependent styling to the image view, loads the
 * message thumbnail through the kit-wide TImageLoader, and forwards taps on the image to the
 * adapter's OnMessageClickListener with the whole message. Content that is not an ImageMessage
 * receives only the sender styling.
 */
package holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.listener.TImageLoader;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ImageMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

import adapter.MessageListAdapter;
import util.SenderViewStyle;

public class ImageMessageViewHolder extends MessageViewHolder {

    private ImageView imageView;
    private FrameLayout layout;//容器
    private MessageListAdapter.OnMessageClickListener messageClickListener;

    public ImageMessageViewHolder(@NonNull View v, SessionClickListener listener, MessageListAdapter.OnMessageClickListener messageClickListener) {
        super(v, listener);
        layout = (FrameLayout) v.findViewById(R.id.layout);
        imageView = (ImageView) v.findViewById(R.id.ivBivPic);
        this.messageClickListener = messageClickListener;
    }

    @Override
    public void bind(final OnlineMessage message) {
        super.bind(message);
        final OnlineServiceMessage content = message.getOnlineContent();
        // Styling depends only on sender type and runs before the type check, so every content
        // class gets it.
        SenderViewStyle.apply(itemView.getContext(), content.getSenderType(), imageView);
        if (content instanceof ImageMessage) {
            final ImageMessage messageDetail = (ImageMessage) content;
            TImageLoader loader = TOSClientKit.getImageLoader();
            ImageView mIvPhotoView = imageView;
            // Only the thumbnail is loaded here, and the same default drawable is passed for both
            // drawable arguments.
            loader.loadImage(mIvPhotoView, messageDetail.getThumbnail(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            /** 图片点击回调 */
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full OnlineMessage is handed over rather than an image path.
                    messageClickListener.onMessageClick(message);
                }
            });

        }
    }
}
