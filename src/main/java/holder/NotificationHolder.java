/*
 * Displays notice rows for a conversation, and bind does not call the base bind. A message with
 * send status 3 shows the fixed cancelled-message string and returns early. Otherwise the text
 * depends on the content type: text messages go through emoji parsing, investigation messages show
 * their end message, and close messages show theirs only when one exists. bindWithPrevious ignores
 * the previous message and just calls bind.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatCloseMessage;
import com.tinet.oslib.model.message.content.ChatInvestigationMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.TextMessage;
import com.tinet.threepart.emoji.MoonUtils;

public class NotificationHolder extends MessageHolder {

    protected TextView notificationText;

    public NotificationHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        notificationText = itemView.findViewById(R.id.tvNotification);
    }

    @Override
    public void bind(OnlineMessage onlineMessage) {
        OnlineServiceMessage message = onlineMessage.getOnlineContent();
        // The null check must come first: the status is a boxed value, and comparing a null
        // Integer with 3 would throw while unboxing.
        if (message.getSendStatus() != null && message.getSendStatus() == 3) {
            notificationText.setText(R.string.ti_cancel_send_message_by_online);
            notificationText.setVisibility(View.VISIBLE);
            return;
        }
        // Content types other than these three keep the text and visibility this view had from its
        // previous binding.
        if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;

            if (!TextUtils.isEmpty(textMessage.getContent())) {
                // The view itself is handed to the emoji helper, which fills it, so this branch
                // sets no text directly.
                MoonUtils.identifyFaceExpression(itemView.getContext(), notificationText, textMessage.getContent(), 0);
                notificationText.setVisibility(View.VISIBLE);
            } else {
                notificationText.setVisibility(View.GONE);
            }
        } else if (message instanceof ChatInvestigationMessage) {
            ChatInvestigationMessage investigationMessage = (ChatInvestigationMessage) message;
            notificationText.setText(investigationMessage.getEndMessage());
            notificationText.setVisibility(View.VISIBLE);
        } else if (message instanceof ChatCloseMessage) {
            ChatCloseMessage chatCloseMessage = (ChatCloseMessage) message;
            if (chatCloseMessage.hasEndMessage()) {
                notificationText.setText(chatCloseMessage.getEndMessage());
                notificationText.setVisibility(View.VISIBLE);
            } else {
                notificationText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindWithPrevious(OnlineMessage onlineMessage, OnlineMessage onlineMessage2) {
        bind(onlineMessage);
    }
}
