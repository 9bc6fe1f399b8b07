/*
 * Binds text-like chat rows by testing the content class in turn. Plain text messages get emoji
 * images, highlight rules, and click and long-click forwarding. Investigation invitations,
 * leave-message receipts, session-close notices and leading-word messages each get a fixed or
 * formatted string. Sender styling is applied and the state view hidden on every bind, before the
 * class test.
 */
package holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatCloseMessage;
import com.tinet.oslib.model.message.content.ChatInvestigationMessage;
import com.tinet.oslib.model.message.content.ChatLeadingWordsMessage;
import com.tinet.oslib.model.message.content.ChatLeaveReceiveMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.TextMessage;
import com.tinet.threepart.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import util.SenderViewStyle;
import util.TextHighlighter;
import util.TextMovementMethod;

public class TextMessageViewHolder extends MessageViewHolder {

    /**
     * Protected, so subclasses reach these views directly.
     */
    protected TextView textView;

    protected TextView stateView;


    public TextMessageViewHolder(@NonNull View v, SessionClickListener listener) {
        super(v, listener);
        textView = (TextView) v.findViewById(R.id.tvText);
        stateView = (TextView) v.findViewById(R.id.state);
    }

    @Override
    public void bind(final OnlineMessage message) {
        super.bind(message);
        final OnlineServiceMessage messageContent = message.getOnlineContent();
        SenderViewStyle.apply(itemView.getContext(), messageContent.getSenderType(), textView);
        // The layout may lack a state view, in which case findViewById returned null.
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            // Emoji codes become image spans first, then the highlight rules add their spans to
            // the same builder before it is set on the view.
            SpannableStringBuilder spannableStringBuilder = MoonUtils.identifyFaceExpression(itemView.getContext(), new SpannableStringBuilder(textMessage.getContent()), textMessage.getContent(), 0);
            // Rules come from the kit config, or an empty list when none is set. The last argument
            // is true only for sender type 2.
            TextHighlighter.highlight(textView.getContext(), spannableStringBuilder, listener, TOSClientKit.getTOSClientKitConfig() != null ? TOSClientKit.getTOSClientKitConfig().getTextHighLightRuleList() : new ArrayList<>(), messageContent.getSenderType() == 2 ? true : false);
            textView.setText(spannableStringBuilder);
            textView.setMovementMethod(TextMovementMethod.getInstance());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(itemView, message);
                    }
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLongClick(itemView, message);
                    }
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });
        } else if (messageContent instanceof ChatInvestigationMessage) {
            //邀评消息
            textView.setText(R.string.ti_investigation_message);
        } else if (messageContent instanceof ChatLeaveReceiveMessage) {
            // Each entry of the leave-message map becomes one formatted line built from its key
            // and value. The lines are joined with the separator string, in the map's key
            // iteration order.
            Map msg = ((ChatLeaveReceiveMessage) messageContent).getLeaveMessage();
            StringBuilder messageText = new StringBuilder();

            for (String key : (Set<String>) msg.keySet()) {
                // The separator goes only between entries, never before the first, so one entry
                // yields a single line.
                if (messageText.length() != 0) {
                    messageText.append(itemView.getContext().getString(R.string.ti_chat_leavve_receive_message_n));
                }
                messageText.append(itemView.getContext().getString(R.string.ti_chat_leavve_receive_message, key, msg.get(key)));
            }

            textView.setText(messageText.toString());
        } else if (messageContent instanceof ChatCloseMessage) {
            int closeType = ((ChatCloseMessage) messageContent).getCloseType();
            // Codes 1 to 4 pick a close-reason string; any other code sets no text on the view.
            switch (closeType) {
                case 1:// 系统关闭
                    textView.setText(R.string.ti_chat_close_by_system);
                    break;
                case 2:// 座席结束会话
                    textView.setText(R.string.ti_chat_close_by_online);
                    break;
                case 3:// 用户结束
                    textView.setText(R.string.ti_chat_close_by_client);
                    break;
                case 4:// 机器人结束
                    textView.setText(R.string.ti_chat_close_by_robot);
                    break;
                default:
                    break;
            }
        } else if (messageContent instanceof ChatLeadingWordsMessage) {
            ChatLeadingWordsMessage chatLeadingWordsMessage = (ChatLeadingWordsMessage) messageContent;
            // Leading words are only emoji-decoded onto the view, with no highlight rules or click
            // listeners.
            MoonUtils.identifyFaceExpression(itemView.getContext(), textView, chatLeadingWordsMessage.getContent(), 0);
        }
    }
}
