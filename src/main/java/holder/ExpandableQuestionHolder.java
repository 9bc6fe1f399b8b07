/*
 * Renders a question message as a title above an expandable list of topic groups, with at most one
 * group open at a time. The constructor builds one KnowledgeGroupAdapter per holder, and each bind
 * hands it the new groups and reattaches it to the list. bind then opens the first group and
 * installs two listeners: one collapses every other group when a group opens, the other sends
 * topic clicks to KnowledgeUtils.openKnowledge along with the holder's clickListener.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.widget.TiCustomExpandableListView;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.bean.OnlineQuestionData;
import com.tinet.oslib.model.message.OnlineMessage;

import java.util.List;

import adapters.KnowledgeGroupAdapter;
import utils.KnowledgeUtils;

public class ExpandableQuestionHolder extends BaseMessageHolder {
    private TextView guessText;
    private final TiCustomExpandableListView expandableList;
    private final KnowledgeGroupAdapter adapter;

    public ExpandableQuestionHolder(@NonNull View itemView, OnlineMessage message, final SessionClickListener listener) {
        super(itemView, message, listener);

        guessText = itemView.findViewById(R.id.tvGuess);
        expandableList = itemView.findViewById(R.id.expandableLV);
        adapter = new KnowledgeGroupAdapter(itemView.getContext());
    }

    @Override
    public void bind(OnlineQuestion question) {
        super.bind(question);
        // When the text is empty or is the literal string "null", the fixed hot-question title is
        // shown instead.
        guessText.setText(TextUtils.isEmpty(question.getText()) || "null".equals(question.getText()) ? "热点问题" : question.getText());
        // With no groups only the list is hidden and the adapter is not touched, so it keeps
        // whatever groups it was given last.
        if (question.getData() == null || question.getData().size() == 0) {
            expandableList.setVisibility(View.GONE);
        } else {
            expandableList.setVisibility(View.VISIBLE);
            final List<OnlineQuestionData> groups = question.getData();
            adapter.setGroups(groups);
            // The adapter must be set before expandGroup(0), because expansion refers to group
            // positions in the adapter now attached. The first group therefore opens by default.
            expandableList.setAdapter(adapter);
            expandableList.expandGroup(0);
            // Accordion rule: opening a group collapses every other index. For example, opening
            // group 2 of 3 collapses groups 0 and 1.
            expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    int groupCount = expandableList.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        if (groupPosition != i) {
                            expandableList.collapseGroup(i);
                        }
                    }
                }
            });
            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // groups is captured from this bind, so a click is resolved against the data
                    // currently shown.
                    OnlineQuestionData data = groups.get(groupPosition);
                    if (data != null && data.getTopics() != null && data.getTopics().size() > 0) {
                        List<String> showTopics = data.getShowTopics();
                        // When a group has more topics than visibleTopicLimit, the last shown row
                        // is treated as a non-topic row and opens nothing. For example, with a
                        // limit of 5 and 8 topics, a click on the final visible position returns
                        // early.
                        if (data.getTopics().size() > KnowledgeGroupAdapter.visibleTopicLimit && childPosition == data.getShowTopics().size() - 1) {
                            return false;
                        } else {
                            String topic = showTopics.get(childPosition);
                            // Besides the topic text, this passes the group's knowledge list, its
                            // current page and the child position.
                            KnowledgeUtils.openKnowledge(data.getKnowledgeList(), clickListener, topic, data.getCurrentPage(),childPosition);
                        }
                    }
                    // Returning false leaves the click unconsumed, so the list's default
                    // child-click handling still runs.
                    return false;
                }
            });
        }

    }
}
