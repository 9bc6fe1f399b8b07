/*
 * Shows the text part of an Html message. bind converts an HtmlTextList into a spannable with
 * callbacks for links and knowledge items, then applies the configured highlight rules. It sets
 * the result on a TextView whose movement method makes the spans respond to taps. Any other Html
 * subtype clears the text.
 */
package holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlTextList;
import com.tinet.spanhtml.listener.HtmlListener;

import java.util.ArrayList;

import util.LinkTouchMovementMethod;
import util.TextHighlighter;

/**
 * ###html###
 * <p>
 * Html消息中的文本
 */

public class HtmlTextHolder extends HtmlBaseHolder {

    private TextView contentText;

    public HtmlTextHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        contentText = itemView.findViewById(R.id.tvText);
    }

    @Override
    public void bind(Html html) {
        super.bind(html);
        if (html instanceof HtmlTextList) {
            HtmlTextList htmlBean = (HtmlTextList) html;

            // Href taps become link clicks, and knowledge item taps become question requests that
            // carry both the item id and the knowledge base id.
            SpannableStringBuilder builder = htmlBean.convert(itemView.getContext(), new HtmlListener() {
                @Override
                public void onHref(String href) {
                    listener.onLinkClick(href);
                }

                @Override
                public void onKnowledgeClick(String itemId, String knowledgeBaseId) {
                    listener.onQuestionRequest(itemId, knowledgeBaseId);
                }
            }, true);
            // When no kit config exists, an empty rule list is passed, so highlighting runs with
            // no rules instead of calling a method on null.
            TextHighlighter.highlight(contentText.getContext(), builder, listener, TOSClientKit.getTOSClientKitConfig() != null ? TOSClientKit.getTOSClientKitConfig().getTextHighLightRuleList() : new ArrayList<>(), false);

            contentText.setText(builder);
            // setText alone does not make clickable spans react to touches; the movement method is
            // what routes taps on them to the callbacks above.
            contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
        } else {
            contentText.setText("");
        }
    }
}
