/*
 * Shows a notification message by putting the content string of its online content into a single
 * text view, after the base SessionViewHolder binding.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;

/**
 * 通知类型ViewHolder
 */

public class NotificationViewHolder extends SessionViewHolder {
    private TextView notificationText;

    public NotificationViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        notificationText = (TextView) itemView.findViewById(R.id.tvNotification);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        notificationText.setText(message.getOnlineContent().getContent());
    }
}
