/*
 * Keeps a row for a message while binding none of its content.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;

public class NoopMessageViewHolder extends MessageViewHolder {

    public NoopMessageViewHolder(@NonNull View v, SessionClickListener listener) {
        super(v, listener);
    }

    /**
     * This override never calls super, so none of the base class's binding runs for the message.
     */
    @Override
    public void bindWithPrevious(OnlineMessage message, OnlineMessage previousMessage) {
        //不绑定任何内容
    }

}
