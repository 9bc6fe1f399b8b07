/*
 * Renders a message's content in a TinetWebView styled by sender type. Image, video and link
 * events from the page are forwarded to the session listener.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.widget.web.TinetWebView;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

import java.util.ArrayList;

import utils.MessageUtils;
import web.WebViewListener;

public class WebMessageHolder extends BaseChatHolder {

    private TinetWebView webView;

    public WebMessageHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        webView = itemView.findViewById(R.id.wvName);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        OnlineServiceMessage content = message.getOnlineContent();
        MessageUtils.applySenderType(itemView.getContext(), content.getSenderType(), webView);
        // The web listener is replaced on every bind. Each event is dropped when the session
        // listener is null.
        webView.setListener(new WebViewListener() {
            @Override
            public void onImageClick(String uri) {
                if (listener != null) {
                    // An image click reuses the list-based callback, sending a one-item list with
                    // the clicked URI at index 0.
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(uri);
                    listener.onImageMessageClick(photos, 0);
                }
            }

            @Override
            public void onVideoPlay(String uri) {
                if (listener != null) {
                    listener.videoPlay(uri);
                }
            }

            @Override
            public void onLinkClick(String uri) {
                if (listener != null) {
                    listener.onLinkClick(uri);
                }
            }
        });
        // The listener is set before loading, so events from the new content reach it.
        webView.loadContent(content.getContent());
    }
}
