/*
 * Renders a mini-program card message. After the base bind, it checks that the content is a
 * ChatMiniProgramCardMessage, then loads the logo and picture through the shared image loader. It
 * fills in the app name and title and routes taps on the card layout to the session listener.
 * Other content types leave the card views as they were.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatMiniProgramCardMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

public class MiniProgramCardHolder extends MessageHolder {
    private ImageView logoImage;

    private ImageView picImage;

    private TextView nameText2;

    private TextView titleText;

    /**
     * The clickable container: a tap anywhere in it, not only on the images or text, reaches the
     * listener.
     */
    private final View cardLayout;

    public MiniProgramCardHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        logoImage = itemView.findViewById(R.id.ivMiniLogo);
        picImage = itemView.findViewById(R.id.ivMiniPicUrl);
        nameText2 = itemView.findViewById(R.id.tvMiniName);
        titleText = itemView.findViewById(R.id.tvMiniTitle);
        cardLayout = itemView.findViewById(R.id.llMiniProgramCard);
    }

    @Override
    public void bind(OnlineMessage onlineMessage) {
        super.bind(onlineMessage);
        OnlineServiceMessage message = onlineMessage.getOnlineContent();
        if (message instanceof ChatMiniProgramCardMessage) {
            final ChatMiniProgramCardMessage card = (ChatMiniProgramCardMessage) message;
            // Both images fall back to the same default drawable, so a missing logo and a missing
            // picture look alike.
            TOSClientKit.getImageLoader().loadImage(logoImage, card.getAppLogo(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            TOSClientKit.getImageLoader().loadImage(picImage, card.getPicUrl(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            nameText2.setText(card.getAppName());
            titleText.setText(card.getTitle());
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener comes from the base holder and may be null, in which case the
                    // tap is ignored.
                    if (listener != null) {
                        listener.onMiniProgramCardClick(card);
                    }
                }
            });
        }
    }
}
