/*
 * Shows a question message as a row of tabs, one per question group, over a RecyclerView that
 * lists one page of the selected tab's topics. A "change" text advances that list to the next
 * page. Each bind rebuilds the tabs, clears the remembered pages and selects the first tab by
 * calling TabPageListener directly. It then attaches a wrapper listener that forwards tab events
 * to TabPageListener and shows or hides the change text for the new tab. TabPageListener holds the
 * selected position, that tab's topics and knowledge items, and a PageRange per tab, so returning
 * to a tab restores its page. Each page is pushed to HotQuestionAdapter.
 */
package holder;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.decoration.LinearLayoutManagerDecoration;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineKnowledgeItem;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.bean.OnlineQuestionData;
import com.tinet.oslib.model.message.OnlineMessage;

import java.util.ArrayList;
import java.util.List;

import adapters.HotQuestionAdapter;

public class HotQuestionTabHolder extends BaseMessageHolder {
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private HotQuestionAdapter adapter;
    private TextView guessText;
    private TextView changedText;
    /**
     * One TabPageListener lives as long as the holder; bind only clears its page memory.
     */
    private TabPageListener tabListener = new TabPageListener();
    /**
     * Kept so the next bind can remove the wrapper it added, rather than stacking another wrapper
     * on every rebind.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private RecyclerView.OnItemTouchListener itemTouchListener;
    /**
     * Page size for topics, and also the count above which the change text is shown. It is static,
     * so every instance shares it.
     */
    public static int topicLimit = 5;

    /**
     * Shows the topics of the selected tab, {@code topicLimit} at a time, and remembers the page per tab.
     */
    public class TabPageListener implements TabLayout.OnTabSelectedListener {
        /**
         * Keyed by tab position; a missing entry means that tab has not been shown yet.
         */
        private SparseArray<PageRange> pageRanges = new SparseArray<>();
        private int selectedPosition = 0;
        private List<String> topics = null;
        List<OnlineKnowledgeItem> knowledgeItems;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedPosition = tab.getPosition();
            // The tag must be the OnlineQuestionData set in bind, otherwise this cast fails.
            topics = ((OnlineQuestionData) tab.getTag()).getTopics();
            knowledgeItems = ((OnlineQuestionData) tab.getTag()).getKnowledgeList();
            // Selecting a tab shows its remembered page again instead of advancing it.
            showPage(false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        /**
         * clicked is true only from the change text, and it moves the window forward one page.
         * With false, the stored page, or the first page, is shown again.
         */
        public void showPage(boolean clicked) {
            List<String> showTopics = new ArrayList<>();
            /*
             * 如果主题数量 大于 限制数量，则判断改问题被点击的页数记录
             * 如果主题数量 小于 限制数量，则直接取全部的主题
             * */
            if (topics != null && topics.size() > 0) {

                // An unseen tab starts on page one, from 0 to the smaller of its size and
                // topicLimit. For example, 3 topics give 0..3 and 12 topics give 0..5.
                PageRange currentRange = pageRanges.get(selectedPosition, new PageRange(0, topics != null ? (topics.size() <= topicLimit ? topics.size() : topicLimit) : 0));
                int start = currentRange.start;
                int end = currentRange.end;
                // Advancing starts the new window where the old one ended, for example from 5..10
                // to 10..15.
                if (clicked) {
                    start = end;
                    end = end + topicLimit;
                }
                // Running past the end wraps back to page one. With 12 topics, a click after
                // 10..12 gives start 12, which resets to 0..5.
                if (start >= topics.size()) {
                    start = 0;
                    end = topicLimit;
                }
                // Clamps the last page, so 10..15 with 12 topics becomes 10..12.
                if (end > topics.size()) {
                    end = topics.size();
                }
                for (int i = start; i < end; i++) {
                    showTopics.add(topics.get(i));
                }
                // The clamped range is stored, so the next click continues from its end.
                pageRanges.put(selectedPosition, new PageRange(start, end));
            }
            // When the tab has no topics, an empty list replaces the previous page.
            adapter.replaceItems(showTopics);
            adapter.setItems(knowledgeItems);
        }

        public class PageRange {
            int start;
            int end;

            public PageRange(int s, int e) {
                start = s;
                end = e;
            }
        }
    }

    public HotQuestionTabHolder(@NonNull View itemView, OnlineMessage message, final SessionClickListener listener) {
        super(itemView, message, listener);

        guessText = itemView.findViewById(R.id.tvGuess);
        changedText = itemView.findViewById(R.id.tvChanged);
        tabLayout = itemView.findViewById(R.id.tabLayout);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // Any decorations already on the RecyclerView are cleared first, so the spacing decoration
        // added next is the only one.
        removeItemDecorations(recyclerView);
        recyclerView.addItemDecoration(new LinearLayoutManagerDecoration(itemView.getContext(), itemView.getContext().getResources().getDimensionPixelSize(R.dimen.ti_question_span), 0));
        adapter = new HotQuestionAdapter(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * recyclerView 移除所有带的 divider
     */
    private void removeItemDecorations(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    @Override
    public void bind(OnlineQuestion question) {
        super.bind(question);
        // Re-set on each bind; a click always pages the tab that is currently selected.
        changedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabListener.showPage(true);
            }
        });
        guessText.setText(TextUtils.isEmpty(question.getText()) || "null".equals(question.getText()) ? "热点问题" : question.getText());

        // Hidden by default. It is shown below only when the first group has more than topicLimit
        // topics.
        changedText.setVisibility(View.GONE);
        // Old tabs and the old wrapper listener are removed before rebuilding. Page memory is
        // cleared because tab positions now point at the new groups.
        tabLayout.removeAllTabs();
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabListener.pageRanges.clear();
        if (question.getData() == null || question.getData().size() == 0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < question.getData().size(); i++) {
                OnlineQuestionData data = question.getData().get(i);
                // Only the first group is checked, since it is the tab selected first.
                if (i == 0 && data.getTopics() != null && data.getTopics().size() > topicLimit) {
                    changedText.setVisibility(View.VISIBLE);
                }
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setTag(data);
                tab.setText(data.getName() == null ? "" : data.getName());
                tabLayout.addTab(tab);
                // The wrapper listener is not attached yet, so TabPageListener is called by hand
                // here to show the first tab's first page.
                if (tabLayout.getTabCount() == 1) {
                    tab.select();
                    tabListener.onTabSelected(tab);
                }
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The wrapper is attached after all tabs are added, so building the tabs does not
            // trigger it. It also recomputes the change text's visibility for whichever tab is
            // chosen.
            tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tabListener != null) {
                        tabListener.onTabSelected(tab);
                    }
                    // the change button is only shown when the topics fill more than one page
                    List<String> topics = ((OnlineQuestionData) tab.getTag()).getTopics();
                    if (null != topics && topics.size() > topicLimit) {
                        changedText.setVisibility(View.VISIBLE);
                    } else {
                        changedText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tabListener != null) {
                        tabListener.onTabUnselected(tab);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(tab);
                    }
                }
            });
            // The previous touch listener is removed before a new one is added, so rebinding does
            // not stack them.
            if (itemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(itemTouchListener);
            }
            recyclerView.addOnItemTouchListener(itemTouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }

    }
}
