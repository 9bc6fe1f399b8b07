/*
 * Shows a robot reply: its text plus up to eight quick-reply tags in a flow layout. Binding fills
 * the text, attaches a fresh tag adapter and registers a click handler. Tapping a tag sends that
 * tag's text back as a new question through the holder's listener.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.widget.tagview.FlowTagLayout;
import com.tinet.oslib.model.bean.QuickReplyTagInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.RobotQuickReplyMessage;

import java.util.List;

import adapter.QuickReplyTagAdapter;
import tagview.TagClickListener;

public class RobotQuickReplyViewHolder extends BaseSessionViewHolder {
  private TextView textView;
  private final FlowTagLayout tagLayout;

  public RobotQuickReplyViewHolder(@NonNull View itemView, SessionClickListener listener) {
    super(itemView, listener);
    textView = itemView.findViewById(R.id.tvText);
    tagLayout = itemView.findViewById(R.id.ti_flow_layout);
  }

  @Override public void bind(final OnlineMessage message) {
    super.bind(message);
    final RobotQuickReplyMessage content = (RobotQuickReplyMessage) message.getOnlineContent();
    textView.setText(content.getContentText());

    // A new adapter is made on every bind, so a recycled holder never shows tags left over from
    // the message it displayed before.
    final QuickReplyTagAdapter adapter = new QuickReplyTagAdapter(tagLayout.getContext());
    tagLayout.setAdapter(adapter);
    List<QuickReplyTagInfo> quickReplyTags = content.getQuickReplyTagList();
    // Only the first eight tags are shown; with 12 tags, subList(0, 8) keeps indices 0 to 7 and
    // the rest are dropped.
    if (quickReplyTags.size() > 8) {
      quickReplyTags = quickReplyTags.subList(0, 8);
    }
    adapter.setTags(quickReplyTags);
    // The anonymous listener needs an effectively final reference, and it must be the truncated
    // list so that a click position indexes exactly the tags the adapter shows.
    final List<QuickReplyTagInfo> finalTags = quickReplyTags;
    tagLayout.setOnTagClickListener(new TagClickListener() {
      @Override public void onTagClick(FlowTagLayout parent, View view, int pos) {
        // The listener may be null, in which case a tag tap does nothing.
        SessionClickListener sessionClickListener = listener;
        if (sessionClickListener != null) {
          sessionClickListener.onQuestionRequest(((QuickReplyTagInfo)finalTags.get(pos)).getText());
        }
      }
    });
  }
}
