/*
 * Base holder for content inside a question that belongs to an online message; it keeps the
 * message and click listener so subclasses can resolve uris from the message content.
 */
package bravovio;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;

public class QuestionViewHolder extends BaseViewHolder<OnlineQuestion> {

    protected OnlineMessage message;

    protected SessionClickListener clickListener;

    public QuestionViewHolder(@NonNull View itemView, OnlineMessage message, SessionClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        this.message = message;
    }
}
