/*
 * Renders the notice that a message was revoked. For direction 1 it names "you", and it shows a
 * re-edit action only when the message type is "text" and it was sent less than a day ago by
 * TNtpUtils.getRealTimeMillis. Every other case hides that action and clears its listener. Other
 * directions name the default agent instead.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.threepart.tools.TClickUtil;
import com.tinet.timclientlib.utils.TNtpUtils;

public class RevokeHolder extends MessageHolder {

    private TextView reEditText;

    private TextView notificationText;

    public RevokeHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        notificationText = itemView.findViewById(R.id.tvNotification);
        reEditText = itemView.findViewById(R.id.tvReEdit);
    }

    @Override
    public void bind(OnlineMessage onlineMessage) {
        super.bind(onlineMessage);

        // 撤回信息
        if (onlineMessage.getMessageDirection() == 1) {
            // Direction 1 uses the "you" wording, other directions the agent's default name.
            notificationText.setText(itemView.getContext().getString(R.string.ti_revoke_message, itemView.getContext().getString(R.string.ti_you)));

            if ("text".equals(onlineMessage.getType())) {

                // 距离用户发送消息1天内
                if (TNtpUtils.getRealTimeMillis() - onlineMessage.getSendTime() < 24 * 60 * 60 * 1000) {
                    reEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                TClickUtil.isNotFastClick();
                            }
                        }
                    });
                    reEditText.setVisibility(View.VISIBLE);
                } else {
                    // The listener is cleared along with hiding, so a recycled view does not keep
                    // a click handler from an earlier bind.
                    reEditText.setOnClickListener(null);
                    reEditText.setVisibility(View.GONE);
                }
            } else {
                reEditText.setOnClickListener(null);
                reEditText.setVisibility(View.GONE);
            }
        } else {
            notificationText.setText(itemView.getContext().getString(R.string.ti_revoke_message, itemView.getContext().getString(R.string.ti_online_default_name)));
            reEditText.setOnClickListener(null);
            reEditText.setVisibility(View.GONE);
        }
    }
}
