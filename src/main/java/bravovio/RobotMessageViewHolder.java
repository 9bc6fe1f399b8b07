/*
 * Binds a robot message on top of the service message row, applying the sender's avatar to the
 * nickname view.
 */
package bravovio;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.RobotBridgeMessage;

import aiccu2bf.AvatarHelper;

public class RobotMessageViewHolder extends ServiceMessageViewHolder {

    public RobotMessageViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(OnlineMessage message) {
        // Runs after the parent bind, so the avatar and, for bridge messages, the robot nickname
        // set here are applied last; other content keeps whatever text the parent set.
        super.bind(message);
        OnlineServiceMessage event = message.getOnlineContent();
        AvatarHelper.applyAvatar(itemView.getContext(), event.getSenderType(), nicknameView);
        if (event instanceof RobotBridgeMessage) {
            RobotBridgeMessage bridgeMessage = (RobotBridgeMessage) event;
            nicknameView.setText(bridgeMessage.getRobotNickname());
        }
    }
}
