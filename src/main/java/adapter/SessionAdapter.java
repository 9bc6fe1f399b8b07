/*
 * Maps chat messages to row layouts and view holders for a conversation list. A layout is chosen
 * from the message event, send status, sender type and message type, and a custom UI config
 * registered for an event can override it. The layout id returned by getItemViewType is the key
 * that createViewHolder dispatches on, so each id the resolve methods produce needs a branch there
 * or in the custom/default fallback. prependItem filters incoming messages and tracks the latest
 * queue message in queueMessage, which replaceItems and onBindViewHolder also read. Lookup helpers
 * find rows by message UUID or content unique id and write them back to refresh them.
 */
package adapter;

import holder.BridgeViewHolder;
import holder.CardViewHolder;
import holder.CustomViewHolder;
import holder.DefaultViewHolder;
import holder.FileViewHolder;
import holder.ImageViewHolder;
import holder.InvestigationV2ViewHolder;
import holder.InvestigationViewHolder;
import holder.KnowledgeCommonViewHolder;
import holder.LeadingWordsViewHolder;
import holder.LeaveMessageViewHolder;
import holder.LogisticsCardViewHolder;
import holder.MessageViewHolder;
import holder.MiniProgramCardViewHolder;
import holder.NotifyViewHolder;
import holder.QueueViewHolder;
import holder.ReceiveHtmlViewHolder;
import holder.RevokeViewHolder;
import holder.RobotBridgeViewHolder;
import holder.RobotGroupViewHolder;
import holder.RobotHtmlViewHolder;
import holder.RobotQuickReplyViewHolder;
import holder.SendOutCardViewHolder;
import holder.TextViewHolder;
import holder.UnknownViewHolder;
import holder.VideoViewHolder;
import holder.VoiceViewHolder;
import util.CardUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.manager.TUiManager;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatInvestigationMessage;
import com.tinet.oslib.model.message.content.ChatLocationMessage;
import com.tinet.oslib.model.message.content.ChatQueueMessage;
import com.tinet.oslib.model.message.content.ImageMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.oslib.model.message.content.UnknownMessage;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionAdapter extends BaseListAdapter<OnlineMessage, MessageViewHolder> {

    /**
     * A single map instance handed to every InvestigationViewHolder on bind, so whatever those
     * holders keep in it is shared across rows and survives view recycling.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Passed to every holder and also called directly when an image row is tapped.
     */
    private SessionClickListener clickListener;

    public SessionAdapter(SessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Goes straight to the base prependItem, skipping the filtering and queue handling in this
     * class's override.
     */
    private void addMessage(OnlineMessage message) {
        super.prependItem(message);
    }

    /**
     * Checks run in priority order: notice conditions, then unknown content, then a custom UI
     * config for the event, then the built-in event mapping. Example: a chatMessage with send
     * status 3 returns the notify layout before its message type is ever read.
     */
    private int resolveLayoutId(OnlineMessage message) {
        int layout;
        OnlineServiceMessage onlineServiceMessage = message.getOnlineContent();

        // failed, closed and already evaluated messages are shown as notices
        if ((onlineServiceMessage.getSendStatus() != null && onlineServiceMessage.getSendStatus() == 3) || ("chatClose".equals(message.getEvent()) || "chatInvestigation".equals(message.getEvent()))) {
            // A chatInvestigation event enters this block even with a normal send status. It
            // becomes a notice only when its flag is set; otherwise it falls through to the
            // investigation layouts below.
            if ("chatInvestigation".equals(message.getEvent())) {
                if (((ChatInvestigationMessage) onlineServiceMessage).flag) {
                    return R.layout.frg_session_notify;
                }
            } else {
                return R.layout.frg_session_notify;
            }
        }

        if (onlineServiceMessage instanceof UnknownMessage)
            return R.layout.frg_session_unknown;

        // A registered custom config wins over every built-in mapping below, but not over the
        // notice and unknown checks above.
        if (TUiManager.hasUiConfig(message.getEvent()))
            return TUiManager.getUIConfig(message.getEvent()).getLayoutId();

        if ("chatBridge".equals(message.getEvent())) {
            layout = R.layout.frg_session_bridge;
        } else if ("chatMessage".equals(message.getEvent())) {
            layout = resolveChatLayoutId(message);
        } else if ("chatQueue".equals(message.getEvent())) {
            layout = R.layout.frg_session_queue;
        } else if ("chatLeaveMessage".equals(message.getEvent())) {
            layout = R.layout.frg_session_chat_leave;
        } else if ("chatInvestigation".equals(message.getEvent())) {
            // When no kit config is present, the original investigation layout is used.
            if (null != TOSClientKit.getTOSClientKitConfig() && TOSClientKit.getTOSClientKitConfig().isOpenNewEvaluating()) {
                layout = R.layout.frg_session_chat_investigation_v2;
            } else {
                layout = R.layout.frg_session_chat_investigation;
            }
        } else if ("chatLeadingWords".equals(message.getEvent())) {
            layout = R.layout.frg_session_chat_leading_words;
        } else {
            // prependItem drops messages that resolve to this layout. Messages loaded through
            // replaceItems are not filtered, and for them createViewHolder falls through to the
            // custom-config or default holder.
            layout = R.layout.frg_session_no_show;
        }

        return layout;
    }

    /**
     * Sender type 2 selects the outgoing layouts, and any other sender type selects the incoming
     * ones. Within each side the message type code picks the layout, with text as the fallback for
     * null or unlisted codes. Example: an incoming type 10 with logistics card content gives the
     * logistics card receive layout, while a type 10 from sender 2 gives the plain card send
     * layout.
     */
    private int resolveChatLayoutId(OnlineMessage message) {
        int layout = R.layout.frg_session_text_receive;

        OnlineServiceMessage service = message.getOnlineContent();

        Integer messageType = message.getOnlineContent().getMessageType();

        if (service.getSenderType() == 2) {
            if (messageType == null) {
                layout = R.layout.frg_session_text_send;
            } else {
                switch (messageType) {
                    default:
                        layout = R.layout.frg_session_text_send;
                        break;

                    case 2:
                        layout = R.layout.frg_session_image_send;
                        break;

                    case 7:
                        layout = R.layout.frg_session_voice_send;
                        break;

                    case 4:
                        layout = R.layout.frg_session_video_send;
                        break;

                    case 3:
                        layout = R.layout.frg_session_file_send;
                        break;

                    case 10:
                        layout = R.layout.frg_session_card_send;
                        break;

                    case 100:
                        layout = R.layout.frg_session_sendout_card_send;
                        break;
                }
            }

        } else {

            if (messageType == null) {
                layout = R.layout.frg_session_text_receive;
            } else {

                switch (messageType) {

                    default:
                        layout = R.layout.frg_session_text_receive;
                        break;

                    case 2:
                        layout = R.layout.frg_session_image_receive;
                        break;

                    case 7:
                        layout = R.layout.frg_session_voice_receive;
                        break;

                    case 4:
                        layout = R.layout.frg_session_video_receive;
                        break;

                    // Codes 3 and 8 share the file layout only on the receiving side; an outgoing
                    // 8 falls to the text send default.
                    case 3:
                    case 8:
                        layout = R.layout.frg_session_file_receive;

                        break;

                    case 10:
                        if (CardUtils.isLogisticsCard(service.getContent())) {
                            layout = R.layout.frg_session_logistics_card_receive;
                        } else {
                            layout = R.layout.frg_session_card_receive;
                        }

                        break;

                    // Type 1 becomes a notice only for sender types 3 or 5; any other sender keeps
                    // the text receive layout set at the top.
                    case 1:
                        if (3 == message.getOnlineContent().getSenderType() || 5 == message.getOnlineContent().getSenderType()) {
                            layout = R.layout.frg_session_notify;
                        }
                        break;

                    case 30:
                        layout = R.layout.frg_session_robot_quick_reply;
                        break;

                    case 14:
                        layout = R.layout.frg_session_robot_group;
                        break;

                    case 5:
                        layout = R.layout.frg_session_receive_html;
                        break;

                    case 13:
                        layout = R.layout.frg_session_receive_mini_program_card;
                        break;

                    case 26:
                        layout = R.layout.frg_session_receive_knowledge_common;
                        break;

                    case 27:
                        // Type 27 follows the same new-evaluation switch as the chatInvestigation
                        // event.
                        if (null != TOSClientKit.getTOSClientKitConfig() && TOSClientKit.getTOSClientKitConfig().isOpenNewEvaluating()) {
                            layout = R.layout.frg_session_chat_investigation_v2;
                        } else {
                            layout = R.layout.frg_session_chat_investigation;
                        }

                        break;
                }
            }
        }

        return layout;
    }

    /**
     * Entry point for new messages. Null is ignored, and a chatQueue message is remembered as
     * queueMessage and always added. A chatLocation message updates that queue message and is
     * itself added without filtering. Anything else is added only when its layout is not the
     * hidden one.
     */
    public void prependItem(OnlineMessage message) {
        if (message == null)
            return;
        if ("chatQueue".equals(message.getEvent())) {
            queueMessage = message;
            super.prependItem(message);
        } else if ("chatLocation".equals(message.getEvent())) {
            // a location update refreshes the queue message and moves it up again
            if (queueMessage != null) {
                // The location is copied onto the stored queue content only when that content is a
                // ChatQueueMessage.
                OnlineServiceMessage onlineServiceMessage = queueMessage.getOnlineContent();
                if (onlineServiceMessage instanceof ChatQueueMessage) {
                    ((ChatQueueMessage) onlineServiceMessage).setLocation(((ChatLocationMessage) message.getOnlineContent()).getLocation());
                }
            }
            if (queueMessage != null) {
                // Removing by UUID and prepending again moves the queue row to the prepended end.
                // The recursive call takes the chatQueue branch, because queueMessage is only ever
                // assigned there, and it reassigns the same object.
                removeMessage(queueMessage);
                prependItem(queueMessage);
            }
            // Added after the queue message has been moved, so the location row is the last one
            // prepended.
            addMessage(message);
        }
        else {
            int layoutId = resolveLayoutId(message);
            if (layoutId != R.layout.frg_session_no_show)
                addMessage(message);
        }
    }

    @Override
    @CallSuper
    public final int getItemViewType(int position) {
        // Computed on demand, so a change to a message's send status or event changes its layout
        // the next time it is asked for.
        return resolveLayoutId(getItem(position));
    }

    /**
     * The most recent chatQueue message seen by prependItem; nothing in this class clears it, so
     * it outlives replaceItems.
     */
    private OnlineMessage queueMessage;

    @Override
    public void replaceItems(List<OnlineMessage> items) {
        super.replaceItems(items);
        // keep the queue message when it is newer than the first loaded item
        if (queueMessage!=null&&items!=null&&items.size()>0){
            // Compares against the first element of the incoming list. Example: a first item sent
            // at 1000 and a queue message at 2000 prepend the queue message; equal times or a null
            // time on either side leave it out.
            Long firstSendTime=items.get(0).getSendTime();
            Long queueSendTime=queueMessage.getSendTime();
            if (firstSendTime!=null&&queueSendTime!=null&&queueSendTime>firstSendTime)
                prependItem(queueMessage);
        }
    }

    @Override
    @CallSuper
    public final MessageViewHolder createViewHolder(final View view, int viewType) {
        MessageViewHolder holder = null;
        if (viewType == R.layout.frg_session_image_send || viewType == R.layout.frg_session_image_receive) {
            holder = new ImageViewHolder(view, clickListener, new OnMessageClickListener() {
                @Override
                public void onMessageClick(OnlineMessage dataItem) {
                    // Builds the gallery by walking rows from the last index down to 0, collecting
                    // the URI of every message of type 2, and records by identity where the tapped
                    // message lands. Example: images at rows 1 and 3 give paths [row 3, row 1], so
                    // tapping row 1 yields position 1. If the tapped message is not found,
                    // position stays -1.
                    ArrayList<String> paths = new ArrayList<>();
                    int position = -1;
                    for (int i = getItemCount() - 1; i >= 0; i--) {
                        OnlineMessage m = getItem(i);
                        if (m.getOnlineContent().getMessageType() != null && 2 == m.getOnlineContent().getMessageType()) {
                            paths.add(((ImageMessage) m.getOnlineContent()).getUri());
                            if (dataItem == m) {
                                position = paths.size() - 1;
                            }
                        }
                    }

                    if (null != clickListener) {
                        clickListener.onImageMessageClick(paths, position);
                    }
                }
            });

        } else if (viewType == R.layout.frg_session_voice_send || viewType == R.layout.frg_session_voice_receive) {
            holder = new VoiceViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_text_send) {
            holder = new TextViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_text_receive) {
            holder = new TextViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_video_send || viewType == R.layout.frg_session_video_receive) {
            holder = new VideoViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_file_send || viewType == R.layout.frg_session_file_receive) {
            holder = new FileViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_card_send || viewType == R.layout.frg_session_card_receive) {
            holder = new CardViewHolder(view, clickListener, new CardViewHolder.OnCardActionListener() {
                @Override
                public void onCardAction(OnlineMessage message) {
                    // The resulting message goes in through addMessage, bypassing the filtering in
                    // prependItem.
                    addMessage(message);
                }
            });
        } else if (viewType == R.layout.frg_session_logistics_card_receive) {
            holder = new LogisticsCardViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_notify) {
            holder = new NotifyViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_queue) {
            holder = new QueueViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_chat_leading_words) {
            holder = new LeadingWordsViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_unknown) {
            holder = new UnknownViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_chat_leave) {
            holder = new LeaveMessageViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_bridge) {
            holder = new BridgeViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_robot_quick_reply) {
            holder = new RobotQuickReplyViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_robot_bridge) {
            holder = new RobotBridgeViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_robot_group) {
            holder = new RobotGroupViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_chat_investigation) {
            holder = new InvestigationViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_chat_investigation_v2) {
            holder = new InvestigationV2ViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_robot_html) {
            holder = new RobotHtmlViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_receive_html) {
            holder = new ReceiveHtmlViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_receive_knowledge_common) {
            holder = new KnowledgeCommonViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_receive_mini_program_card) {
            holder = new MiniProgramCardViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_sendout_card_send) {
            holder = new SendOutCardViewHolder(view, clickListener);

        } else if (viewType == R.layout.frg_session_revoke) {
            holder = new RevokeViewHolder(view, clickListener);

        } else {
            // Layout ids not handled above, including those supplied by custom UI configs, get a
            // CustomViewHolder with the config's provider; ids with no config get the default
            // holder.
            TUiManager.UIConfig uiConfig = TUiManager.getUiConfigByLayoutId(viewType);
            if (null != uiConfig) {
                holder = new CustomViewHolder(view,clickListener,uiConfig.getProvider());
            } else {
                holder = new DefaultViewHolder(view, clickListener);
            }
        }
        return holder;
    }

    /**
     * Removes only the first row whose UUID equals the given message's. Nothing happens when
     * either UUID is empty or the message is null.
     */
    public void removeMessage(OnlineMessage message) {
        for (int index = 0; index < getItemCount(); index++) {
            OnlineMessage item = getItem(index);
            if (item != null && TStringUtils.isNotEmpty(item.getMessageUUID()) && message != null && TStringUtils.isNotEmpty(message.getMessageUUID())) {
                if (item.getMessageUUID().equals(message.getMessageUUID())) {
                    removeItemAt(index);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the row with the same UUID and returns true. Otherwise the loop ends with i equal
     * to the item count, the message goes through prependItem and may be filtered out there, and
     * false is returned. A message with an empty UUID never matches and is always prepended.
     */
    public boolean updateMessage(OnlineMessage message) {
        int i;
        for (i = 0; i < getItemCount(); i++) {
            OnlineMessage item = getItem(i);
            if (TStringUtils.isNotEmpty(message.getMessageUUID()) && item.getMessageUUID() != null && item.getMessageUUID().equals(message.getMessageUUID())) {
                break;
            }
        }

        if (i >= 0 && i < getItemCount()) {
            replaceItemAt(i, message);
            return true;
        } else {
            prependItem(message);
            return false;
        }
    }

    public void markFailed(String messageUniqueId) {
        OnlineMessage sending = findMessageByUniqueId(messageUniqueId);
        if (sending != null) {
            // Send status 3 makes resolveLayoutId show the message as a notice, unless its event
            // is chatInvestigation without the flag.
            sending.getOnlineContent().setSendStatus(3);
            for (int i = 0; i < getItemCount(); i++) {
                // Writes the same object back at its own index, found by identity, through
                // replaceItemAt.
                if (getItem(i) == sending) {
                    replaceItemAt(i, sending);
                    break;
                }
            }
        }
    }

    /**
     * Matches on the unique id inside the message content rather than the message UUID. Returns
     * the first match in list order, or null for a null or empty id.
     */
    private OnlineMessage findMessageByUniqueId(String messageUniqueId) {
        if (TextUtils.isEmpty(messageUniqueId)) {
            return null;
        }
        for (OnlineMessage message : getItems()) {
            if (messageUniqueId.equals(message.getOnlineContent().getMessageUniqueId())) {
                return message;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        OnlineMessage message = getItem(position);
        // The neighbour at the next index, null for the last row, so each holder can compare its
        // message with the adjacent one.
        OnlineMessage after = position == getItemCount() - 1 ? null : getItem(position + 1);
        // Queue rows are told whether a queue message is currently tracked, and investigation rows
        // receive the shared extras map before binding.
        if (holder instanceof QueueViewHolder) {
            ((QueueViewHolder) holder).bindQueue(message, queueMessage != null);
        } else if (holder instanceof InvestigationViewHolder) {
            ((InvestigationViewHolder) holder).setExtras(extras);
            ((InvestigationViewHolder) holder).bindWithPrevious(message,after);
        } else {
            holder.bindWithPrevious(message, after);
        }
    }

    /**
     * Sets the status on the first row whose UUID equals messageId and writes it back through
     * replaceItemAt; an unmatched id changes nothing.
     */
    public void updateStatus(String messageId,int status) {
        int i;
        for (i = 0; i < getItemCount(); i++) {
            OnlineMessage item = getItem(i);
            if (item.getMessageUUID()!=null&&item.getMessageUUID().equals(messageId)) {
                break;
            }
        }
        if (i >= 0 && i < getItemCount()) {
            OnlineMessage item = getItem(i);
            item.setStatus(status);
            replaceItemAt(i, item);
        }
    }

    /**
     * Used by image holders to report which message was tapped, from which the adapter builds the
     * gallery list and position.
     */
    public interface OnMessageClickListener {
        void onMessageClick(OnlineMessage dataItem);
    }
}
