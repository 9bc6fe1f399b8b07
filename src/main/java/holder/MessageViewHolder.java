/*
 * Base row holder for chat messages that fills the shared parts: avatar, name, send progress,
 * failure marker, sensitive-word notice and time header. bind installs the click, long-click and
 * resend handlers and refreshes the display flags from the global UI customization. It then runs
 * the avatar/name and status updates, so the flags are current before they are read. Sender type 2
 * takes the current user's name and header image, while other types ask OnlineServiceClient for
 * client info and apply it in a callback. bindWithPrevious adds the time header by comparing send
 * times with the preceding message.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.CustomizationHelper;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.AnimListener;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.manager.TCustomizationUI;
import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.listener.GetOnlineClientInfoListener;
import com.tinet.oslib.model.bean.OnlineClientInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.threepart.tools.TimeUtils;

public class MessageViewHolder extends BaseViewHolder<OnlineMessage> {

    /**
     * Any of these views may be absent from a given row layout, in which case findViewById returns
     * null, so the update methods check them before use.
     */
    private ImageView avatarView;
    private TextView nameText;
    private View timeView;
    private TextView timeText;
    private View sendFailureView;
    private View sendingView;
    private TextView readStatusText;
    private final TextView sensitiveWordText;

    /**
     * Defaults used until loadUiCustomization copies values from a non-null customization; the
     * copied values stay on the holder across later binds.
     */
    boolean showVisitorNickname = true; //true则显示访问者昵称
    boolean showVisitorAvatar = true; //true则显示访问者头像
    boolean showAgentRobotNickname = true; //true则显示客服/机器人昵称
    boolean showAgentRobotAvatar = true; //true则显示客服/机器人头像

    protected SessionClickListener listener;

    public MessageViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.timeView = itemView.findViewById(R.id.viewTime);
        timeText = itemView.findViewById(R.id.tvTime);
        nameText = itemView.findViewById(R.id.tvName);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        this.sendFailureView = itemView.findViewById(R.id.tinetSendFailureContent);
        this.sendingView = itemView.findViewById(R.id.tinetSending);
        this.readStatusText = itemView.findViewById(R.id.tvReadStatus);
        this.sensitiveWordText = itemView.findViewById(R.id.tvSensitiveWord);
    }

    /**
     * Hides the read-status label on every bind; the message argument is not consulted.
     */
    public void hideReadStatus(OnlineMessage message) {
        if (readStatusText == null) {
            return;
        }
        readStatusText.setVisibility(View.GONE);
    }

    /**
     * Applies only to sender type 2: status -2 shows the sensitive-word notice and any other
     * status hides it, which also resets a recycled row.
     */
    public void updateSensitiveWord(OnlineMessage message) {
        if (message.getOnlineContent().getSenderType() != 2) {
            return;
        }
        if (sensitiveWordText == null) {
            return;
        }
        if (message.getStatus() == -2) {
            sensitiveWordText.setVisibility(View.VISIBLE);
        } else {
            sensitiveWordText.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 shows only the sending indicator, -1 or -2 show only the failure view, and any
     * other status hides both; other sender types return early and leave the views untouched.
     */
    public void updateSendStatus(OnlineMessage message) {
        if (message.getOnlineContent().getSenderType() != 2) {
            return;
        }
        switch (message.getStatus()) {
            case 0:
                setVisibilityAnimated(this.sendingView, View.VISIBLE);
                setVisibilityAnimated(this.sendFailureView, View.GONE);
                break;
            case -1:
            case -2:
                setVisibilityAnimated(this.sendingView, View.GONE);
                setVisibilityAnimated(this.sendFailureView, View.VISIBLE);
                break;
            default:
                setVisibilityAnimated(this.sendingView, View.GONE);
                setVisibilityAnimated(this.sendFailureView, View.GONE);
                break;
        }
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);

        OnlineServiceMessage onlineServiceMessage = message.getOnlineContent();

        // Resend is wired only for sender type 2 with status -1 or -2, the same statuses that make
        // the failure view visible in updateSendStatus.
        if (onlineServiceMessage != null && onlineServiceMessage.getSenderType() == 2) {
            if (message.getStatus() == -1 || message.getStatus() == -2) {
                if (this.sendFailureView != null) {
                    this.sendFailureView.setOnClickListener(view -> resend(message, view));
                }
            }
        }

        // Returning true consumes the long press, so the plain click listener below does not also
        // fire for it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onLongClick(MessageViewHolder.this.itemView, message);
                return true;
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(MessageViewHolder.this.itemView, message);
            }
        });

        // Customization is loaded before bindAvatarAndName because that method and applyClientInfo
        // read the show flags it sets.
        loadUiCustomization();
        bindAvatarAndName(message);
        updateSendStatus(message);
        hideReadStatus(message);
        updateSensitiveWord(message);
    }

    public void bindWithPrevious(OnlineMessage message, OnlineMessage prevMessage) {
        // Rows whose event is "robotBridge" skip binding entirely, including the time header.
        if ("robotBridge".equals(message.getEvent())) {
            return;
        }
        bind(message);
        if (prevMessage != null && timeText != null && prevMessage.getSendTime() != null && message.getSendTime() != null) {
            long time = message.getSendTime();
            long diff = time - prevMessage.getSendTime();
            // Show the time header only when more than three minutes passed since the previous message
            if (diff > 180000L || diff == 0) {
                if (timeView != null)
                    timeView.setVisibility(View.VISIBLE);
            } else {
                if (timeView != null)
                    timeView.setVisibility(View.GONE);
            }
            // The time text is set whether or not the header is visible; only its color depends on
            // a customization being present.
            timeText.setText(TimeUtils.getNewChatTime(time));

            if(CustomizationHelper.getCustomizationUI()!=null) {
                TCustomizationUI ui = CustomizationHelper.getCustomizationUI();
                CustomizationHelper.applyTextColor(timeText,ui.msgTimeColor);
            }
        }
    }

    private void resend(OnlineMessage message, View view) {
        listener.resendMessage(message);
    }


    /**
     * With no customization set, the flags keep their current values.
     */
    private void loadUiCustomization() {
        if (CustomizationHelper.getCustomizationUI() != null) {
            TCustomizationUI uiCustomization = CustomizationHelper.getCustomizationUI();

            showVisitorNickname = uiCustomization.showVisitorNickname;
            showVisitorAvatar = uiCustomization.showVisitAvatar;
            showAgentRobotNickname = uiCustomization.showAgentRobotNickname;
            showAgentRobotAvatar = uiCustomization.showAgentRobotAvatar;
        }
    }

    /**
     * Starts from the default avatar and name so a recycled row never shows the previous sender
     * while a lookup is pending, and a null sender type stops right after these defaults. For type
     * 2, the name comes from the current user info and falls back to the message's visitor name
     * when empty. The header image is loaded only when a header URL exists.
     */
    public void bindAvatarAndName(OnlineMessage message) {
        if (this.avatarView != null) {
            this.avatarView.setImageResource(R.drawable.ti_visitor_default_header);
        }
        setTextSafe(nameText, itemView.getResources().getString(R.string.ti_online_default_name));

        OnlineServiceMessage onlineServiceMessage = message.getOnlineContent();

        if (onlineServiceMessage.getSenderType() == null) {
            return;
        }

        if(onlineServiceMessage.getSenderType() == 2){
            if (nameText != null) {
                nameText.setVisibility(showVisitorNickname ? View.VISIBLE : View.GONE);
            }
            if ( OnlineServiceClient.getCurrentUserInfo()!=null){
                String visitorName = OnlineServiceClient.getCurrentUserInfo().getVisitorName();
                if (TextUtils.isEmpty(visitorName)) {
                    visitorName = onlineServiceMessage.getVisitorName();
                }

                setTextSafe(nameText, visitorName);

                if (this.avatarView != null && !TextUtils.isEmpty(TOSClientKit.getCurrentUserInfo().getHeaderUrl())) {
                    if (this.avatarView != null) {
                        this.avatarView.setVisibility(showVisitorAvatar ? View.VISIBLE : View.GONE);
                    }
                    TOSClientKit.getImageLoader().loadImage(this.avatarView, TOSClientKit.getCurrentUserInfo().getHeaderUrl(), R.drawable.ti_visitor_default_header, R.drawable.ti_visitor_default_header);
                }
            }
        }else {
            // Non-visitor senders need a non-empty sender id and a type. Both the error and the
            // success callback end in applyClientInfo, so the defaults are replaced either way.
            String clientId = onlineServiceMessage.getSender();
            Integer type = onlineServiceMessage.getSenderType();
            if (!TextUtils.isEmpty(clientId)) {
                if(type!=null) {
                    OnlineServiceClient.getClientInfo(clientId, type, new GetOnlineClientInfoListener() {
                        @Override
                        public void onError(Exception e) {
                            applyClientInfo(type, null);
                        }

                        @Override
                        public void onSuccess(OnlineClientInfo onlineClientInfo) {
                            applyClientInfo(type,onlineClientInfo);
                        }
                    });
                }
            }
        }
    }

    /**
     * With no info, type 4 gets the robot default name and robot header, and types 1, 3 and 5 get
     * the online default name with the visitor header. Any other type keeps whatever nickname the
     * info gave, possibly empty.
     */
    private void applyClientInfo(int type,OnlineClientInfo info){
        String avatar = "";
        String nickName = "";

        if (info != null) {
            avatar = info.getAvatar();
            nickName = info.getNickName();
        }
        int defaultAvatar = R.drawable.ti_visitor_default_header;
        if (nameText != null) {
            nameText.setVisibility(this.showAgentRobotNickname ? View.VISIBLE : View.GONE);
        }
        switch (type) {
            case 1:
            case 3:
            case 5:
                if (TextUtils.isEmpty(nickName)) {
                    nickName = this.itemView.getResources().getString(R.string.ti_online_default_name);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(nickName)) {
                    nickName = this.itemView.getResources().getString(R.string.ti_rebot_default_name);
                }
                defaultAvatar = R.drawable.ti_robot_default_header;
                break;
            default:
                break;
        }

        if (this.avatarView != null) {
            this.avatarView.setVisibility(this.showAgentRobotAvatar ? View.VISIBLE : View.GONE);
        }

        // The literal string "null" is treated like a missing URL, so the default image chosen for
        // the sender type is used.
        if (avatarView != null && !TextUtils.isEmpty(avatar) && !"null".equals(avatar)) {
            // Exceptions from the image loader are ignored, so a failing load does not interrupt
            // binding.
            try {
                if (itemView.getContext() != null) {
                    TOSClientKit.getImageLoader().loadImage(this.avatarView, avatar, defaultAvatar, defaultAvatar);
                }
            } catch (Exception ignored) {
            }
        } else if (this.avatarView != null) {
            this.avatarView.setImageResource(defaultAvatar);
        }


        setTextSafe(nameText, nickName);
    }

    private void setTextSafe(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        tv.setText(text);
    }

    /**
     * Views implementing AnimListener start their animation when shown and stop it otherwise,
     * before the visibility change is applied.
     */
    private void setVisibilityAnimated(View view, int visibility) {
        if (view == null) {
            return;
        }

        if (view instanceof AnimListener) {
            AnimListener animListener = (AnimListener) view;
            if (visibility == View.VISIBLE) {
                animListener.startAnimation();
            } else {
                animListener.stopAnimation();
            }
        }

        view.setVisibility(visibility);
    }
}
