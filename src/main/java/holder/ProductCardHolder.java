/*
 * Shows a product card whose message content is a JSON string. bind parses it into CardInfo, shows
 * or hides the image depending on whether a URL exists, and fills in the subtitle, price and
 * button label. Tapping anywhere on the row passes the whole message to the listener to send the
 * card out. A JSONException is printed and leaves the remaining views as previously bound.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.CardInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCardHolder extends MessageHolder {
    private ImageView image;
    private TextView subTitleText;
    private TextView sendText;
    private TextView priceText;

    public ProductCardHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        image = itemView.findViewById(R.id.img);
        subTitleText = itemView.findViewById(R.id.subTitle);
        sendText = itemView.findViewById(R.id.tvSend);
        priceText = itemView.findViewById(R.id.price);
    }

    @Override
    public void bind(final OnlineMessage onlineMessage) {
        super.bind(onlineMessage);

        try {
            OnlineServiceMessage message = onlineMessage.getOnlineContent();
            // The content must be a JSON object string; other text throws here, before any view
            // has been changed.
            CardInfo cardInfo = CardInfo.fromJson(new JSONObject(message.getContent()));
            if (!TextUtils.isEmpty(cardInfo.getImg())) {
                image.setVisibility(View.VISIBLE);
                TOSClientKit.getImageLoader().loadImage(image, cardInfo.getImg(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            } else {
                // GONE rather than INVISIBLE, so the layout closes the gap when the card has no
                // image.
                image.setVisibility(View.GONE);
            }
            subTitleText.setText(cardInfo.getSubTitle());
            priceText.setText(cardInfo.getPrice());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCardMessageClickSendOut(onlineMessage);
                    }
                }
            });
            // A null or empty button text falls back to the default send-product string.
            sendText.setText(TextUtils.isEmpty(cardInfo.getButtonText()) ? itemView.getResources().getText(R.string.ti_send_product) : cardInfo.getButtonText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
