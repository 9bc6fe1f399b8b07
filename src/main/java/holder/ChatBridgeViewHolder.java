/*
 * Renders a chat-bridge message as two HTML lists in one row: the welcome lines and a client
 * introduction. Each list has its own HtmlAdapter, fed by JsoupUtil parsing and forwarding clicks
 * to the session listener. The constructor wires both RecyclerViews with one shared spacing
 * decoration. bind first runs the base avatar, name and status handling, then styles both lists by
 * sender type. The message's show-welcome flag decides which list may appear, so at most one of
 * the two is visible after bind.
 */
package holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HtmlAdapter;
import util.CustomizationHelper;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.decoration.HorizontalItemDecoration;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.ChatBridgeMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.spanhtml.JsoupUtil;
import com.tinet.spanhtml.bean.Html;

import java.util.ArrayList;
import java.util.List;

public class ChatBridgeViewHolder extends MessageViewHolder {

    private RecyclerView introduceList;
    private RecyclerView textList;

    /**
     * One decoration instance serves both lists; its spacing comes from the ti_msg_html_divider
     * dimension.
     */
    private HorizontalItemDecoration divider;

    private HtmlAdapter introAdapter;
    private HtmlAdapter textAdapter;

    public ChatBridgeViewHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        divider = new HorizontalItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.ti_msg_html_divider));
        textList = itemView.findViewById(R.id.wvText);
        introduceList = itemView.findViewById(R.id.wvIntroduceText);
        textList.addItemDecoration(divider);
        introduceList.addItemDecoration(divider);

        introAdapter = new HtmlAdapter(listener);
        introduceList.setAdapter(introAdapter);
        textAdapter = new HtmlAdapter(listener);
        textList.setAdapter(textAdapter);
    }

    @Override
    public void bind(final OnlineMessage message) {
        super.bind(message);
        OnlineServiceMessage onlineServiceMessage = message.getOnlineContent();
        CustomizationHelper.applyMessageStyle(itemView.getContext(), onlineServiceMessage.getSenderType(), introduceList);
        CustomizationHelper.applyMessageStyle(itemView.getContext(), onlineServiceMessage.getSenderType(), textList);
        if (onlineServiceMessage instanceof ChatBridgeMessage){
            ChatBridgeMessage chatBridgeMessage = (ChatBridgeMessage) onlineServiceMessage;
            List<String> welcome = chatBridgeMessage.getWelcome();
            // Hidden first so a recycled row never keeps a previous message's welcome list; it
            // becomes visible only when every check below passes.
            textList.setVisibility(View.GONE);
            if(welcome != null && welcome.size() > 0 && chatBridgeMessage.isShowWelcome()){
                List<Html> textHtmls = new ArrayList<>();
                for (String html : welcome) {
                        // Each welcome string may yield several Html items, and all are flattened
                        // into one list; for example, strings parsing to 2 and 3 items give 5
                        // rows.
                        textHtmls.addAll(JsoupUtil.parseHtml(html));
                }

                textAdapter.replaceItems(textHtmls);


                // Parsing can yield nothing even for non-empty strings, so visibility follows the
                // parsed count rather than the input count.
                if(textHtmls.size() == 0){
                    textList.setVisibility(View.GONE);
                }else{
                    textList.setVisibility(View.VISIBLE);
                }
            }

            // Reset like the welcome list; the introduction is considered only when show-welcome
            // is false, and an empty introduction keeps the list hidden.
            introduceList.setVisibility(View.GONE);
            if(introduceList!=null && !chatBridgeMessage.isShowWelcome()) {

                if(TextUtils.isEmpty(chatBridgeMessage.getClientIntroduce())){
                    introduceList.setVisibility(View.GONE);
                }else{
                    introduceList.setVisibility(View.VISIBLE);
                }
                introAdapter.replaceItems(JsoupUtil.parseHtml(chatBridgeMessage.getClientIntroduce()));
            }

        }

    }
}
