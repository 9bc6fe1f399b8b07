/*
 * Shows a robot group message as a RecyclerView of questions with centered spacing. bind applies
 * styling for the sender type. For RobotGroupMessage content it gives the adapter the message and
 * its questions, then routes the adapter's click and long-click callbacks to the session listener,
 * passing this item view and the message.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.decoration.HorizontalCenterItemDecoration;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.RobotGroupMessage;

import adapters.ClickListeners;
import adapters.RobotGroupAdapter;
import utils.MessageUtils;

public class RobotGroupHolder extends BaseChatHolder {
    private RecyclerView recyclerView;
    private RobotGroupAdapter adapter;

    public RobotGroupHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // The decoration is added once in the constructor, so rebinding does not stack spacing.
        recyclerView.addItemDecoration(new HorizontalCenterItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.ti_question_question_span)));
        adapter = new RobotGroupAdapter(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(final OnlineMessage message) {
        super.bind(message);
        OnlineServiceMessage content = message.getOnlineContent();
        // Styling is applied before the type check, so it reaches the RecyclerView whatever the
        // content type is.
        MessageUtils.applySenderType(itemView.getContext(),content.getSenderType(),recyclerView);
        if (content instanceof RobotGroupMessage) {
            adapter.setMessage(message);
            RobotGroupMessage questionMessage = (RobotGroupMessage) content;
            adapter.setQuestions(questionMessage.getQuestions());
            // The callbacks are replaced on every bind and capture this bind's message. listener
            // is called without a null check, so it must be set.
            adapter.setLongClickListener(new ClickListeners.LongClickCallback() {
                @Override
                public void onLongClick2() {
                    listener.onLongClick(itemView, message);
                }
            });
            adapter.setClickListener(new ClickListeners.ClickCallback() {
                @Override
                public void onClick2() {
                    listener.onClick(itemView, message);
                }
            });
        }
    }
}
