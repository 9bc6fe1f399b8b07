/*
 * Shows a search screen that filters the shared SearchDataManager entries as the user types and
 * lists the matches through a SearchSectionAdapter in search mode. onCreate reads the config and
 * data from the manager and keys each entry by the listener's uniqueness value in sourceDateMap;
 * init then wires the hint, icons, text watcher and cancel button. The cancel button, list and
 * divider appear either at once or when the enter animation ends, and back() picks the matching
 * exit path. Update events from the event bus go to addOrUpdateItem, which stores the entry in the
 * map, then rebuilds and re-sorts the source list from it.
 */
package com.solriro.common.letterSearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zennelia.base.ZenneliaBaseActivity;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.solriro.common.R;
import com.solriro.common.letterSearch.comment.PinyinComparator;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.common.widget.ClearEditText;
import com.solriro.zennelia.common.rxBus.BaseEvent;
import com.solriro.zennelia.common.rxBus.RxBus;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.StatusUtils;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SearchDetailActivity<T> extends ZenneliaBaseActivity {

    /**
     * Runs in search mode. It shows either the filtered matches or, for an empty query, a null
     * list.
     */
    private SearchSectionAdapter adapter;

    ClearEditText etSearch;

    ListView listView;

    /**
     * Intent extra key. When it is true, entry and exit are animated.
     */
    public static final String HAS_ANIMATION = "has_animation";
    private boolean hasAnimation;

    /**
     * Set only on the pre-Lollipop animated path, where back() uses it to run the reverse
     * animation.
     */
    private ExitActivityTransition exitTransition;

    TextView emptyView, searchCancel;
    View line;

    /**
     * Orders the list that addOrUpdateItem rebuilds from the map's unordered values.
     */
    private PinyinComparator pinyinComparator;

    /**
     * 显示的数据
     */
    private ArrayList<SortModel> localList;

    /**
     * Taken from SearchDataManager. When it is null, onCreate finishes the activity, so the other
     * methods treat it as non-null.
     */
    private SearchConfig config;

    /**
     * Keyed by listener.checkedUniqueness(data). A later entry with the same key replaces the
     * earlier one, so duplicates collapse to one row.
     */
    private HashMap<String, SortModel> sourceDateMap;
    /**
     * 源列表
     */
    private ArrayList<SortModel> sourceDateList;

    private void getView() {
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        line = findViewById(R.id.item_line);
        listView = (ListView) findViewById(R.id.lv);
        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        return com.solriro.common.R.layout.duokecommon_activity_detail_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        getView();
        if (getIntent() != null) {
            hasAnimation = getIntent().getBooleanExtra(HAS_ANIMATION, false);
        }
        // From Lollipop on, the widgets are shown at once. Below it, initEtSearchAnimation reveals
        // them only after the enter animation ends.
        if (hasAnimation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showView();
            } else {
                initEtSearchAnimation(savedInstanceState);
            }
        } else {
            //直接显示
            showView();
        }
        config = SearchDataManager.getInstance().getConfig();
        localList = new ArrayList<>();
        sourceDateMap = new HashMap<>();
        // 根据a-z进行排序源数据
        pinyinComparator = new PinyinComparator();
        // Without a config there is nothing to filter, so the activity closes. The return skips
        // adapter and listener setup, which would dereference config.
        if (config == null) {
            finish();
            return;
        }
        adapter = new SearchSectionAdapter<>(sourceDateList, this, null);
        adapter.setFromSearch(true);
        if (config != null) {
            adapter.setLayoutAndListener(config.getListener(), config.getLayoutId());
        }
        listView.setAdapter(adapter);
        // The raw cast treats the manager's data as SortModel entries. Each entry is keyed so that
        // a later update with the same key replaces it rather than adding a second row.
        sourceDateList = (ArrayList) SearchDataManager.getInstance().getData();
        if (sourceDateList != null && config.getListener() != null) {
            for (SortModel sortModel : sourceDateList) {
                sourceDateMap.put(config.getListener().checkedUniqueness(sortModel.getData()), sortModel);
            }
        }
        init();
    }

    /**
     * Pre-Lollipop path. It animates the search box for 300 ms using the transition data carried
     * by the intent and shows the other widgets when the animation ends. The returned exit
     * transition hides the cancel button, divider and list as the exit animation starts, so only
     * the box animates back.
     */
    private void initEtSearchAnimation(Bundle savedInstanceState) {
        exitTransition = ActivityTransition.with(getIntent()).duration(300).enterListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showView();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        }).to(findViewById(R.id.et_search)).start(savedInstanceState);
        //当退出Activity时，监视Transition运行状态
        exitTransition.exitListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                searchCancel.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reveals the widgets that stay hidden while the search box animates in.
     */
    private void showView() {
        searchCancel.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a one-shot listener to the window's shared-element enter transition. It sets the status
     * bar white when the transition starts and removes itself at the end. Returns false when the
     * window has no such transition.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();

        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    StatusUtils.setStatusBarWhite(SearchDetailActivity.this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            return true;
        }

        return false;
    }

    /**
     * The filter calls config.getListener() and iterates sourceDateList without null checks, so
     * both must be set before the user types.
     */
    private void init() {

        etSearch.setHint(config.getSearchHint());

        // 设置图标
        Drawable searchDrawable = ContextCompat.getDrawable(mContext, com.solriro.common.R.mipmap.search_icon_gray);
        // Bounds run from 5dp to 25dp across and 0 to 20dp down, giving a 20x20dp icon shifted 5dp
        // to the right.
        searchDrawable.setBounds(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 20));
        etSearch.setCompoundDrawables(searchDrawable, null, null, null);
        // The clear icon is drawn 15dp square.
        int i = DensityUtil.dip2px(this, 15);
        etSearch.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.duokecommon_search_ic_delete), i, i);

        //根据输入框输入值的改变来过滤搜索
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String filterStr = editable.toString();
                // Matching is a case-insensitive substring test on the listener's sortBy label.
                // For example, "li" matches both "Li Lei" and "ALICE", because each label
                // upper-cased contains "LI". Entries with an empty label never match.
                if (!TextUtils.isEmpty(filterStr)) {
                    localList.clear();
                    for (SortModel sortModel : sourceDateList) {
                        String name = config.getListener().sortBy(sortModel.getData());
                        if (!TextUtils.isEmpty(name) && name.toUpperCase().contains(filterStr.toUpperCase()))
                            localList.add(sortModel);
                    }
                    // 为adapter设置新的过滤列表，以及FilterText
                    adapter.updateListView(localList, filterStr);
                } else {
                    // An empty query passes a null list, so nothing is listed rather than the full
                    // source.
                    adapter.updateListView(null, "");
                }

                // The empty view appears only when there is query text and no hits. With no text
                // it stays hidden.
                if ((adapter.getDataList() == null || adapter.getDataList().size() <= 0) && !TextUtils.isEmpty(filterStr)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Lollipop or later with animation uses the framework's reverse shared-element transition.
     * Older versions with animation use the exitTransition built in initEtSearchAnimation. Without
     * animation the activity simply finishes.
     */
    private void back() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasAnimation) {
            supportFinishAfterTransition();
        } else if (hasAnimation) {
            exitTransition.exit(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the map is null, later update events return early in addOrUpdateItem.
        if (localList != null) {
            localList.clear();
            localList = null;
        }
        if (sourceDateMap != null) {
            sourceDateMap.clear();
            sourceDateMap = null;
        }
    }

    /**
     * 更新单个item
     *
     * @param data
     */
    public void addOrUpdateItem(T data) {
        // Builds a SortModel whose name and sort letter both come from listener.sortBy, and stores
        // it under the uniqueness key, replacing any existing entry. It then rebuilds the source
        // list from the map values, sorts it, and hands it to the adapter.
        SearchListener listener = config.getListener();
        if (data == null || sourceDateMap == null || listener == null) {
            return;
        }
        SortModel sortModel = new SortModel();
        sortModel.setName(listener.sortBy(data));
        sortModel.setData(data);
        String pinyin = listener.sortBy(data);
        setSortLetter(sortModel, pinyin);

        sourceDateMap.put(listener.checkedUniqueness(data), sortModel);
        // HashMap values come out in no fixed order, so the sort that follows restores letter
        // order.
        sourceDateList = new ArrayList<SortModel>(sourceDateMap.values());
        Collections.sort(sourceDateList, pinyinComparator);
        // The adapter now shows the whole sorted source list in place of the filtered one, until
        // the text changes again.
        adapter.setData(sourceDateList);
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);
        // Only events whose code equals the config's update code are handled. Their data is cast
        // to T unchecked.
        if (code == config.getUpdateEventCode()) {//处理itemUpdataEvent通知
            addOrUpdateItem((T) event.getData());
        }
    }

    /**
     * Takes the first letter of jpinyin's short pinyin, upper-cased. For example, a label whose
     * short pinyin is "zs" gives "Z". An empty result, a conversion failure, or a first character
     * outside A–Z gives "#".
     */
    public void setSortLetter(SortModel sortModel, String data) {
        //使用jpinyin获取首字母
        String sortLetter = "";
        try {
            String shortPinyin = PinyinHelper.getShortPinyin(data);
            sortLetter = TextUtils.isEmpty(shortPinyin) ? "#" : shortPinyin.substring(0, 1).toUpperCase();
        } catch (PinyinException e) {
            e.printStackTrace();
            sortLetter = "#";
        }
        if (sortLetter.matches("[A-Z]")) {
            sortModel.setSortLetters(sortLetter.toUpperCase());
        } else {
            sortModel.setSortLetters("#");
        }
    }

    /**
     * 点击item时
     */
    public void onItemClick() {
        // Called by the adapter after the listener has handled a click. The two flags are
        // independent: the event can be posted and the screen finished on the same click.
        if (config.isSearchItemFinish()) {
            RxBus.getInstance().post(new BaseEvent(999902));
        }
        if (config.isSearchDetailItemFinish()) {
            finish();
        }
    }

}
