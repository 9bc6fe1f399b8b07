/*
 * Shows a leave-message tip in the tip view inherited from TipViewHolder, styled by sender type:
 * the message's own tip text when present, otherwise the ti_leave_tip string resource.
 */
package holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatLeaveMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;

import util.SenderStyleUtils;

public class LeaveViewHolder extends TipViewHolder {

    public LeaveViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        OnlineServiceMessage onlineContent = message.getOnlineContent();
        SenderStyleUtils.applySenderStyle(itemView.getContext(), onlineContent.getSenderType(), tipView);
        // Content of any other class still gets the sender styling, but its tip text stays as it
        // was after super.bind.
        if (onlineContent instanceof ChatLeaveMessage) {
            ChatLeaveMessage chatLeaveMessage = (ChatLeaveMessage) onlineContent;
            if (TextUtils.isEmpty(chatLeaveMessage.getLeaveTip())) {
                tipView.setText(R.string.ti_leave_tip);
            } else {
                tipView.setText(chatLeaveMessage.getLeaveTip());
            }
        }
    }
}
