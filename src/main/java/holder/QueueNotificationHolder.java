/*
 * Shows a queue-position notification. bindQueue works only on ChatQueueMessage content and sets
 * the location text. When abandoning is allowed and the user has not left, it appends an abandon
 * string whose last four characters are clickable. Clicking notifies the listener, marks the
 * message as left and rebinds without the link; bind itself adds nothing to the base class.
 */
package holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatQueueMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

import utils.LinkUtils;

public class QueueNotificationHolder extends BaseChatHolder {
    protected TextView notificationText;

    public QueueNotificationHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        notificationText = itemView.findViewById(R.id.tvNotification);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
    }

    public void bindQueue(final OnlineMessage message, Boolean abandonQueue) {
        OnlineServiceMessage content = message.getOnlineContent();
        if (content instanceof ChatQueueMessage) {
            final ChatQueueMessage queueMessage = (ChatQueueMessage) content;

            // abandonQueue is unboxed here, so it must be non-null. The link appears only when the
            // caller allows it and the message is not already marked as left.
            if (abandonQueue && !queueMessage.isLeaveQueue()) {
                if (queueMessage.getAbandonEnabled()) {

                    // The span below covers the final four characters of this combined text. For
                    // example, a 20-character text gets a clickable range from index 16 to 20.
                    String abandonText = queueMessage.getLocation() + itemView.getContext().getString(R.string.ti_abandon_queue);
                    SpannableString spannableString = new SpannableString(abandonText);

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (null != listener) {
                                listener.cancelQueue();
                            }
                            // The flag is stored on the message object, so later binds of the same
                            // message also skip the link. Rebinding with false shows the plain
                            // location immediately.
                            queueMessage.setLeaveQueue(true);
                            bindQueue(message, false);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // linkColor is set before calling super, which applies linkColor to
                            // the paint when drawing.
                            ds.linkColor = ContextCompat.getColor(itemView.getContext(), R.color.ti_line_up_text_color);
                            super.updateDrawState(ds);
                        }

                    }, abandonText.length() - 4, abandonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    notificationText.setText(spannableString);
                    // A movement method is needed for the ClickableSpan to receive taps.
                    notificationText.setMovementMethod(LinkUtils.getMovementMethod());
                } else {
                    notificationText.setText(queueMessage.getLocation());
                }
            } else {
                notificationText.setText(queueMessage.getLocation());
            }
        }
    }

}
