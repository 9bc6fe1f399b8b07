/*
 * Renders the entries of a robot group reply, choosing a layout per OnlineQuestion type code and
 * building the matching RobotGroupViewHolder subclass. getItemViewType returns a layout resource
 * id, and createViewHolder compares the view type against those same ids. The OnlineMessage from
 * setMessage is passed into each holder when it is created, so holders built before setMessage
 * keep the earlier value. Row tap and long-press callbacks go to listeners set separately.
 */
package adapter;

import holder.RobotGroupViewHolder;
import holder.RobotGroupFileViewHolder;
import holder.RobotGroupImageViewHolder;
import holder.RobotGroupClassicQuestionViewHolder;
import holder.RobotGroupVerticalQuestionViewHolder;
import holder.RobotGroupVideoViewHolder;
import holder.RobotGroupCommonViewHolder;
import holder.RobotGroupVoiceViewHolder;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;

import listener.ItemClickListener;
import listener.ItemLongClickListener;
import util.HtmlUtils;

public class QuestionAdapter extends BaseListAdapter<OnlineQuestion, RobotGroupViewHolder> {

    private SessionClickListener sessionClickListener;
    /**
     * Read only when a holder is created; changing it later does not reach existing holders.
     */
    private OnlineMessage message;
    /**
     * Optional row-level tap and long-press callbacks; null disables each one.
     */
    private ItemClickListener clickHolder;
    private ItemLongClickListener longClickHolder;

    public QuestionAdapter(SessionClickListener sessionClickListener) {
        this.sessionClickListener = sessionClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        OnlineQuestion question = getItem(position);
        // Type 3 selects the file layout; types 6 and 15 through 19 all share the
        // grouped-questions layout.
        switch (question.getType()) {
            case 3:
                return R.layout.frg_session_robot_group_file;
            case 2:
                return R.layout.frg_session_robot_group_image;
            case 7:
                return R.layout.frg_session_robot_group_voice;
            case 4:
                return R.layout.frg_session_robot_group_video;
            case 6:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return R.layout.frg_session_robot_group_questions;
            case 20:
                return R.layout.frg_session_robot_group_question_classic;
            case 31:
                return R.layout.frg_session_robot_group_question_vertical;
            case 5:
            default:
                // Type 5 and any unlisted code, such as 8, end up here; the question text then
                // picks the html layout when HtmlUtils.isHtml reports markup, otherwise the plain
                // text layout.
                return HtmlUtils.isHtml(question.getText()) ? R.layout.frg_session_robot_group_html : R.layout.frg_session_robot_group_text;
        }
    }

    public void setClickListener(ItemClickListener holder) {
        this.clickHolder = holder;
    }

    public void setLongClickListener(ItemLongClickListener holder) {
        this.longClickHolder = holder;
    }

    @Override
    public RobotGroupViewHolder createViewHolder(View view, int viewType) {
        final RobotGroupViewHolder holder;
        if (viewType == R.layout.frg_session_robot_group_image) {
            holder = new RobotGroupImageViewHolder(view, message, sessionClickListener);
        } else if (viewType == R.layout.frg_session_robot_group_file) {
            holder = new RobotGroupFileViewHolder(view, message, sessionClickListener);
        } else if (viewType == R.layout.frg_session_robot_group_video) {
            holder = new RobotGroupVideoViewHolder(view, message, sessionClickListener);
        } else if (viewType == R.layout.frg_session_robot_group_voice) {
            holder = new RobotGroupVoiceViewHolder(view, message, sessionClickListener);
        } else if (viewType == R.layout.frg_session_robot_group_question_classic) {
            holder = new RobotGroupClassicQuestionViewHolder(view, message, sessionClickListener);
        } else if (viewType == R.layout.frg_session_robot_group_question_vertical) {
            holder = new RobotGroupVerticalQuestionViewHolder(view, message, sessionClickListener);
        } else {
            holder = new RobotGroupCommonViewHolder(view, message, sessionClickListener);
        }
        // Listeners are attached at creation rather than at bind, so a row view keeps them across
        // rebinds; the callbacks take no item, so the receiver cannot tell which row fired.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickHolder != null) {
                    longClickHolder.onLongClick2();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickHolder != null) {
                    clickHolder.onClick2();
                }
            }
        });
        return holder;
    }

    public void setMessage(OnlineMessage message) {
        this.message = message;
    }
}
