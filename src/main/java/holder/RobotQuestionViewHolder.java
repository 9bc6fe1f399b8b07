/*
 * Renders a robot answer whose layout depends on the question type. Types 6 and 15 to 19 show a
 * headline plus a paged hot-question list, with a change button that steps through pages via
 * pageCards and the offset field. Type 5 shows HTML as parsed blocks in a list, or plain text with
 * highlight rules. Every other type loads HTML into a TinetWebView wired to webViewListener, or
 * shows emoji-decoded text.
 */
package holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.adapter.decoration.HorizontalCenterItemDecoration;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.widget.web.TinetWebView;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.spanhtml.JsoupUtil;
import com.tinet.threepart.emoji.MoonUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.HotQuestionAdapter;
import adapter.HtmlContentAdapter;
import util.HtmlUtils;
import util.TextHighlighter;
import util.TextMovementMethod;
import web.WebViewListener;

public class RobotQuestionViewHolder extends QuestionViewHolder {
    /**
     * Page size for the hot-question list; only lists longer than this get the change button.
     */
    private static final int TOPIC_LIMIT = TopicConfig.topicLimit;
    private HorizontalCenterItemDecoration itemDecoration;
    /**
     * Start index of the page currently shown. It lives on the holder, so it carries across binds
     * and clicks.
     */
    private int offset = 0;//主题列表游标
    private HtmlContentAdapter adapter;

    public RobotQuestionViewHolder(@NonNull View v, OnlineMessage message, SessionClickListener listener) {
        super(v, message, listener);
        itemDecoration = new HorizontalCenterItemDecoration(
                v.getResources().getDimensionPixelSize(R.dimen.ti_robot_question_span),
                v.getResources().getBoolean(R.bool.ti_question_span_with_bottom));
    }

    @Override
    public void bind(final OnlineQuestion question) {
        super.bind(question);
        switch (question.getType()) {
            case 6:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                final RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
                final TextView chTextView = itemView.findViewById(R.id.tvGuess);
                final TextView changedView = itemView.findViewById(R.id.tvChanged);
                // Hidden by default and shown only when there are more cards than fit on one page.
                changedView.setVisibility(View.GONE);

                // The headline is hidden when the text is empty or is the literal string null in
                // any letter case.
                if (TextUtils.isEmpty(question.getText()) || "null".equalsIgnoreCase(question.getText())) {
                    chTextView.setVisibility(View.GONE);
                } else {
                    chTextView.setVisibility(View.VISIBLE);
                    String text = TextUtils.isEmpty(question.getText()) || question.getText() == "null" ? "热点问题" : question.getText();
                    chTextView.setText(text);
                }

                // Removing first stops a recycled row from receiving this decoration a second
                // time, which would stack its spacing.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);

                // A bind passes false, so it shows the page starting at the current offset instead
                // of advancing.
                List<String> cards = pageCards(question.getCards(), false);
                if (question.getCards() != null && question.getCards().size() > TOPIC_LIMIT) {
                    changedView.setVisibility(View.VISIBLE);
                }
                // A new adapter is created on each bind, and the click handler below captures this
                // one, so paging updates the list shown now.
                final HotQuestionAdapter adapter = new HotQuestionAdapter(clickListener);
                recyclerView.setAdapter(adapter);
                adapter.replaceItems(cards);
                adapter.setItems(question.getKnowledgeList());
                changedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.replaceItems(pageCards(question.getCards(), true));
                        adapter.setItems(question.getKnowledgeList());
                    }
                });
            }
            break;
            case 5: {

                String text = question.getText();
                if (HtmlUtils.isHtml(text)) {
                    adapter = new HtmlContentAdapter(clickListener);
                    RecyclerView mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(adapter);
                        adapter.replaceItems(JsoupUtil.parseHtml(text));
                    }
                } else {
                    TextView tv = (TextView) itemView.findViewById(R.id.tvText);
                    if (tv != null) {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                        // Highlight rules come from the kit config, or an empty list when no
                        // config is set. The final argument is false here, while the text-message
                        // holder passes true for sender type 2.
                        TextHighlighter.highlight(tv.getContext(), spannableString, clickListener, TOSClientKit.getTOSClientKitConfig() != null ? TOSClientKit.getTOSClientKitConfig().getTextHighLightRuleList() : new ArrayList<>(), false);
                        tv.setText(spannableString);
                        tv.setMovementMethod(TextMovementMethod.getInstance());
                    }
                }
                break;
            }
            default: {
                String text = question.getText();
                if (HtmlUtils.isHtml(text)) {//正文是html格式
                    // HTML goes to a web view loaded with the question's rich text for this
                    // message content, not the raw text tested above.
                    TinetWebView webView = (TinetWebView) itemView.findViewById(R.id.tvText);
                    webView.setListener(webViewListener);
                    webView.loadRichText(question.getRichText(message.getOnlineContent()));
                } else {
                    TextView tv = (TextView) itemView.findViewById(R.id.tvText);
                    if (tv != null) {
                        MoonUtils.identifyFaceExpression(itemView.getContext(), tv, text, 0);
                    }
                }
                break;
            }
        }
    }

    /**
     * Bridges web-view clicks to the session listener; each callback does nothing when no listener
     * is set.
     */
    private WebViewListener webViewListener = new WebViewListener() {
        @Override
        public void onImageClick(String path) {
            if (clickListener != null) {
                // A single clicked image is wrapped in a one-element list and opened at index 0.
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(path);
                clickListener.onImageMessageClick(imageList, 0);
            }
        }

        @Override
        public void onVideoClick(String path) {
            if (clickListener != null) {
                clickListener.videoPlay(path);
            }
        }

        @Override
        public void onLinkClick(String link) {
            if (clickListener != null) {
                clickListener.onLinkClick(link);
            }
        }
    };


    /**
     * 分页规则：先根据是否点击最新话题累加offset值，然后根据offset值来取list
     *
     * @param isPost 是否点击最新话题
     */
    private List<String> pageCards(List<String> cards, boolean isPost) {
        List<String> result = new ArrayList<>();
        // Null or empty input yields an empty page and leaves offset unchanged.
        if (cards == null || cards.size() <= 0) {
            return result;
        }


        int startPosition = offset;
        int endPosition = startPosition + TOPIC_LIMIT;
        // A click advances one page past the current offset before slicing.
        if (isPost) {
            startPosition = endPosition;
            endPosition = startPosition + TOPIC_LIMIT;
        }

        // Take a page size of 5 and 12 cards. The first bind shows 0 to 4. Clicks then show 5 to
        // 9, then 10 to 11 once the end is clamped to the size. The next click computes start 15,
        // which is past the end, so it wraps back to 0 to 4.
        if (startPosition >= cards.size()) {
            startPosition = 0;
            endPosition = TOPIC_LIMIT;
        }
        if (endPosition > cards.size()) {
            endPosition = cards.size();
        }
        for (int i = startPosition; i < endPosition; i++) {
            result.add(cards.get(i));
        }
        offset = startPosition;
        return result;
    }

}
