/*
 * Shows an image attached to a question and, on tap, hands it to the session listener's image
 * viewer, resolving the uri through the owning message kept by QuestionViewHolder.
 */
package bravovio;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;

import java.util.ArrayList;

public class ImageMessageViewHolder extends QuestionViewHolder {

    private ImageView imageView;

    public ImageMessageViewHolder(@NonNull View itemView, OnlineMessage message, SessionClickListener listener) {
        super(itemView, message, listener);
        imageView = itemView.findViewById(R.id.ivBivPic);
    }

    @Override
    public void bind(OnlineQuestion question) {
        super.bind(question);
        // The thumbnail uses the two-argument uri form, with the same default drawable resource
        // passed in both trailing arguments.
        TOSClientKit.getImageLoader().loadImage(
                imageView,
                question.getUri(message.getOnlineContent()),
                R.drawable.ti_ic_load_default_image,
                R.drawable.ti_ic_load_default_image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The viewer gets a one-element list built from the uri form with false, so
                    // index 0 selects this image; without a listener the tap is ignored.
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(question.getUri(message.getOnlineContent(), false));
                    clickListener.onImageMessageClick(urlList, 0);
                }
            }
        });
    }
}
