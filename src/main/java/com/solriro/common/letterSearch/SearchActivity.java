/*
 * An abstract screen that shows items of type T as a list sorted and grouped by pinyin initials,
 * with a letter sidebar, pull-to-refresh paging, and either inline filtering or a jump to
 * SearchDetailActivity. onCreate fixes the setup order: views are looked up, config is read and
 * the first list is built from its init list, then the toolbar, sidebar, scroll tracking and
 * refresh callbacks are wired. Subclasses supply getConfig, getData(page) and rightTitleClick, and
 * return results through onGetDataSuccess. Every bean is wrapped in a SortModel stored in
 * sourceDateMap under the listener's uniqueness key. The displayed sourceDateList is rebuilt from
 * that map and re-sorted with defaultComparator before it goes to the adapter.
 */
package com.solriro.common.letterSearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.zennelia.base.ZenneliaBaseActivity;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.solriro.common.R;
import com.solriro.common.letterSearch.comment.PinyinComparator;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SideBar;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.common.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.common.widget.ClearEditText;
import com.solriro.zennelia.common.rxBus.BaseEvent;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class SearchActivity<T> extends ZenneliaBaseActivity implements SearchView<T> {

    protected AppCompatTextView titleTextView;
    private RefreshLayout refreshLayout;
    /**
     * Page sent to getData: set back to 1 on refresh and raised by one before each load-more, so
     * the first load-more asks for page 2.
     */
    private int pageIndex = 1;
    private SearchDataManager manager;
    private TextView dialog;
    private SideBar sidebar;
    private SearchSectionAdapter sectionAdapter;
    private ListView listView;
    private ClearEditText etSearch;
    /**
     * Sorted rows given to the adapter; most updates replace it with a new list, so a reference
     * taken earlier through getSourceData or handed to the manager keeps the older rows.
     */
    private List<SortModel> sourceDateList;
    /**
     * Key is listener.checkedUniqueness(bean), so a later bean with an equal key replaces the
     * earlier row instead of adding a second one.
     */
    private HashMap<String, SortModel<T>> sourceDateMap;


    private SearchListener listener;
    public SearchConfig config;

    private LinearLayout toolBarRight;
    private String[] letters;
    private RelativeLayout toolbarContainer;
    private Comparator defaultComparator;
    AlphaStateImageView backImage;
    private LinearLayout headView;
    /**
     * Reused buffer for inline filter results; it is cleared on every text change.
     */
    private ArrayList<SortModel> localList;

    private FrameLayout frameLayout;
    private LinearLayout mDuokecommonSearchContainer;
    protected CompositeDisposable mSubscriptions;

    private TextView rightView;


    public abstract void getData(int page);

    public abstract void rightTitleClick();

    @Override
    public int getLayoutId() {
        return R.layout.duokecommon_activity_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        mSubscriptions = new CompositeDisposable();
        getView();
        init();
        initView();
        initSideBar();
        initListView();
        initRefreshLayout();
        // The initial list is already filled from the config's init list, so the automatic first
        // refresh runs only when that list gave no rows.
        if (sourceDateList != null && sourceDateList.size() < 1)
            refreshLayout.startRefresh();
    }

    /**************************
     * 初始化UI
     ***************************/

    private void getView() {

        toolbarContainer = findViewById(R.id.toolbar_container);
        toolBarRight = findViewById(R.id.toolbar_right);
        titleTextView = findViewById(R.id.toolbar_title);
        rightView = findViewById(R.id.right_view);
        backImage = findViewById(R.id.toolbar_leftImage);
        headView = findViewById(R.id.layout_head);
        etSearch = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.lv);
        dialog = findViewById(R.id.dialog);
        sidebar = findViewById(R.id.sidebar);
        frameLayout = findViewById(R.id.frame_layout);

        mDuokecommonSearchContainer = findViewById(R.id.duokecommon_search_container);
    }

    private void init() {
        localList = new ArrayList<>();
        sourceDateMap = new HashMap<>();
        sourceDateList = new ArrayList<>();
        // Shared singleton that carries the config and current rows to SearchDetailActivity.
        manager = SearchDataManager.getInstance();
        config = getConfig();
        if (config == null) finish();
        defaultComparator = config.getDefaultComparator();
        // Without a default comparator, rows are sorted by their sort letters, as the builder's
        // default does.
        if (defaultComparator == null) defaultComparator = new PinyinComparator();
        listener = config.getListener();
        manager.setConfig(config);
        initConfig();

        // The adapter is built from the list initConfig has just filled and sorted, so any init
        // items show without a fetch.
        sectionAdapter = new SearchSectionAdapter(sourceDateList, this, null, config.isShowLableFirstLetter());
        if (listener != null) sectionAdapter.setLayoutAndListener(listener, config.getLayoutId());
        listView.setAdapter(sectionAdapter);
    }

    private void initConfig() {
        // Wraps each non-null init bean with its display name and sort letters. Equal keys stay as
        // separate rows in this list but collapse to the last bean in the map, so the next rebuild
        // from the map shows one row for them.
        List initList = null;
        if (config != null)
            initList = config.getInitList();
        if (initList != null && initList.size() > 0) {
            for (Object bean : initList) {
                if (bean == null) continue;
                SortModel<T> model = new SortModel<>();
                model.setName(listener.sortBy(bean));
                model.setData((T) bean);
                setSortLetter(model, listener.sortBy(bean));//设置Item字符
                sourceDateList.add(model);
                sourceDateMap.put(listener.checkedUniqueness(bean), model);
            }
            Collections.sort(sourceDateList, defaultComparator);
        }
        etSearch.setVisibility(config.isShowSearch() ? View.VISIBLE : View.GONE);
        if (config.getRightView() != null) {
            // Existing children are removed first so that calling this again from refreshWithData
            // does not stack a second copy of the right view.
            if (toolBarRight.getChildCount() != 0) toolBarRight.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            toolBarRight.addView(config.getRightView(), lp);
        }

        if (!TextUtils.isEmpty(config.getRightTitle())) {
            rightView.setText(config.getRightTitle());
            rightView.setVisibility(View.VISIBLE);
        }

        // Zero means unset. This value goes straight to setTextColor as a color, while the title
        // color in initView is resolved through ContextCompat.getColor as a resource id.
        if (config.getToolbarRightTitleTextColor() != 0) {
            rightView.setTextColor(config.getToolbarRightTitleTextColor());
        }


        if (getConfig().getSearchViewBackground() != 0) {
            mDuokecommonSearchContainer.setBackgroundResource(getConfig().getSearchViewBackground());

        }
        etSearch.setHint(config.getSearchHint());
    }



    private void initListView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState = SCROLL_STATE_IDLE;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only finger-driven or fling scrolling moves the sidebar highlight. While the
                // sidebar reports its own fling, the list leaves the highlight alone.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    if (!sidebar.getIsFling()) updateSideBar(false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                // When the list comes to rest and the sidebar is not flinging, the sidebar is told
                // its fling has ended.
                if (scrollState == SCROLL_STATE_IDLE && !sidebar.getIsFling()) {
                    sidebar.OnStopFling();
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(config.isRefresh());
        refreshLayout.setEnableLoadMore(config.isLoadMore());
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(listView);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the rows already in the map, and onGetDataSuccess merges the new
                // page into them.
                pageIndex++;
                getData(pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; onGetDataSuccess with isRefresh true then clears the
                // map, dropping rows from later pages.
                pageIndex = 1;
                getData(pageIndex);
            }
        });
    }

    @Override
    public void isLastPage() {

    }

    /**
     * 初始化右侧Sidebar
     */
    private void initSideBar() {
        sidebar.setVisibility(config.isShowSideBar() ? View.VISIBLE : View.GONE);
        sidebar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            //字母导航
            public void onLetterChanged(String s) {
                if (sectionAdapter != null) {
                    // The first character of the touched letter picks the section; -1 means no row
                    // starts with it, and the list stays where it is.
                    int position = sectionAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1)
                        listView.setSelection(position);
                }
            }
        });
        sidebar.setTextView(dialog);
    }


    /**************************
     * 界面逻辑
     ***************************/

    private void initView() {
        titleTextView.setText(config.getTitle());
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarNavigationIconClicked();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTitleClick();
            }
        });

        if (getConfig().getToolbarTitleTextColor() != 0) {
            titleTextView.setTextColor(ContextCompat.getColor(mContext, getConfig().getToolbarTitleTextColor()));
        }

        if (getConfig().getToolbarBackgroundColor() != 0) {
            toolbarContainer.setBackgroundResource(getConfig().getToolbarBackgroundColor());
        }

        if (getConfig().getToolbarNavigationIcon() != 0) {
            backImage.setImageResource(getConfig().getToolbarNavigationIcon());
        }

        // setCompoundDrawables draws using the drawable's own bounds, so they are set by hand:
        // left 5dp, right 25dp, bottom 20dp, giving a 20x20dp icon shifted 5dp from the edge.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.search_icon_gray);
        drawable.setBounds(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 20));
        etSearch.setCompoundDrawables(drawable, null, null, null);
        // Multi-select mode filters in place on this screen; otherwise tapping the field opens
        // SearchDetailActivity with the current rows.
        if (getConfig().isMultiSelectMode()) {
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text goes to the subclass hook first and then drives the filter.
                    final String value = s.toString().trim();
                    onSearchTextChange(value);
                    localList.clear();
                    if (TextUtils.isEmpty(value)) {
                        sidebar.setVisibility(config.isShowSideBar() ? View.VISIBLE : View.GONE);
                        sectionAdapter.setData(sourceDateList);
                    } else {
                        for (int i = 0; i < sourceDateList.size(); i++) {
                            SortModel model = sourceDateList.get(i);
                            // Case-insensitive substring test on the display name, for example
                            // "ab" keeps "Cabin" but drops "Bread". Sort letters are not searched.
                            if (model.getName().toUpperCase().contains(value.toUpperCase()))
                                localList.add(model);
                        }
                        // The sidebar is hidden while a filter is active and comes back, per
                        // config, when the text is emptied.
                        sidebar.setVisibility(View.GONE);
                        sectionAdapter.setData(localList);
                    }
                }
            });

        } else {
            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen reads its rows from the manager, so they are stored there
                    // before it starts; etSearch is the shared element named "shared_search" for
                    // the transition.
                    manager.setData(sourceDateList);
                    Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
                    intent.putExtra("has_animation", true);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(SearchActivity.this, etSearch, "shared_search");
                    startActivity(intent, options.toBundle());
                }
            });
        }
        if (getConfig().getHeadView() != null) {
            headView.addView(getConfig().getHeadView());
        }

    }

    /**
     * 搜索文字变化时回调，如果需要使用，要重写此函数
     */
    public void onSearchTextChange(String key) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        // Once these are null, removeItem and addOrUpdateItem return early, so late bus events
        // after destroy are ignored.
        if (sourceDateList != null) {
            sourceDateList.clear();
            sourceDateList = null;
        }
        if (sourceDateMap != null) {
            sourceDateMap.clear();
            sourceDateMap = null;
        }
        // The singleton manager still holds the list given to it at launch, so it is released
        // here, unless the screen is only being recreated and reads it again.
        if (!isChangingConfigurations()) manager.freed();
    }

    @Override
    public void onGetDataSuccess(List<T> data, boolean isRefresh) {
        // A refresh clears the map so only the new page remains. A load-more keeps it, so with
        // page 1 keys a,b and page 2 keys b,c the result is three rows, with b taken from page 2.
        if (isRefresh) {
            refreshLayout.finishRefreshing();
            sourceDateMap.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Empty or null data still falls through to the rebuild, so a refresh that returns nothing
        // empties the list.
        if (listener != null && data != null && data.size() > 0) {
            for (T bean : data) {
                if (bean == null) continue;
                SortModel<T> model = new SortModel<>();
                model.setName(listener.sortBy(bean));
                model.setData(bean);
                setSortLetter(model, listener.sortBy(bean));//设置Item字符
                sourceDateMap.put(listener.checkedUniqueness(bean), model);
            }
        }
        // The map's values come in no fixed order, which is why the list is sorted right after it
        // is rebuilt.
        sourceDateList = new ArrayList<>(sourceDateMap.values());
        Collections.sort(sourceDateList, defaultComparator);
        sectionAdapter.setData(sourceDateList);
    }





    @Override
    public void onResume() {
        super.onResume();
    }


    public void toSearchDetailActivity() {
        // Same hand-off as the search-field tap, but it starts the detail screen without the
        // shared-element transition.
        manager.setData(sourceDateList);
        Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
        intent.putExtra("has_animation", false);
        startActivity(intent);
    }

    /**
     * 更新SideBar状态
     */
    public void updateSideBar(boolean isScorll) {
        // The first visible position indexes sourceDateList, the full sorted list; sort letters
        // are never empty, because setSortLetter writes at least "#".
        int position = listView.getFirstVisiblePosition();
        String sortedLetter = sourceDateList.get(position).getSortLetters().substring(0, 1);
        letters = sidebar.getLetters();
        for (int i = 0; i < letters.length; i++) {
            // The first letter of sortLetters is compared with each sidebar entry. A row only
            // moves the highlight when that letter is exactly one of those entries.
            if (sortedLetter.equals(letters[i])) {
                sidebar.OnStartFling(i, false, false);
            }
        }
    }

    public void reComparator(Comparator comparator) {
        // Sorts the current rows in place and keeps the comparator, so later rebuilds in
        // onGetDataSuccess, addOrUpdateItem and removeItem use the same order.
        Collections.sort(sourceDateList, comparator);
        sectionAdapter.notifyDataSetChanged();
        defaultComparator = comparator;
    }

    /**
     * 设置是否隐藏A-Z及对应头部
     */
    public void setAZMode(boolean isAZMode) {
        // The section headers and the sidebar are switched together.
        sectionAdapter.setShowFirstLetter(isAZMode);
        sidebar.setVisibility(isAZMode ? View.VISIBLE : View.GONE);
    }

    public abstract SearchConfig getConfig();

    /**
     * 字段中文验证并设置字段
     */
    public void setSortLetter(SortModel sortModel, String name) {
        // The sort string starts as "#", so an empty name, or a PinyinException that leaves pinyin
        // null, ends in the "#" branch and pinyin is never dereferenced.
        String pinyin = null;
        String sortString = "#";
        if (TextUtils.isEmpty(name)) {
            sortModel.setSortLetters(sortString);
            return;
        }
        try {
            // getShortPinyin gives the initials of each character, so the name 张三 gives "zs", the
            // first letter is "Z", and the stored sort letters become "ZS".
            pinyin = PinyinHelper.getShortPinyin(name);
            sortString = pinyin.substring(0, 1).toUpperCase();
        } catch (PinyinException e) {
            e.printStackTrace();
        }
        if (sortString.matches("[A-Z]")) {
            // All the initials are stored upper-cased, not just the first one; updateSideBar and
            // the section lookup use only the first character.
            sortModel.setSortLetters(pinyin.toUpperCase());
        } else {
            sortModel.setSortLetters("#");
        }
    }

    public void toolbarNavigationIconClicked() {
        onBackPressed();
    }

    public void refreshWithData() {
        // The rows are cleared in place and rebuilt from the config's init list only.
        // sourceDateMap is not cleared, so entries from earlier loads stay there and come back on
        // the next map-based rebuild.
        if (sourceDateList != null)
            sourceDateList.clear();
        initConfig();
        if (sourceDateList != null && sourceDateList.size() > 0) {
            // Scrolls back to the top only when there is a row to scroll to.
            listView.smoothScrollToPosition(0);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void onItemClick() {
        // The config decides whether picking an item also closes this screen.
        if (config.isSearchItemFinish())
            finish();
    }

    public void refresh() {
        refreshLayout.startRefresh();
    }

    public TextView getRightView() {
        return rightView;
    }

    public void canRefresh(boolean canRefresh) {
        refreshLayout.setEnableRefresh(canRefresh);
    }

    public Comparator getDefaultComparator() {
        return defaultComparator;
    }

    public SearchSectionAdapter getSectionAdapter() {
        return sectionAdapter;
    }

    public List<SortModel> getSourceData() {
        return sourceDateList;
    }

    public AlphaStateImageView getBackImage() {
        return backImage;
    }

    public String getSearchText() {
        // Returns the same trimmed text the inline filter matches against.
        return etSearch.getText().toString().trim();
    }

    public void removeItem(T bean) {
        // The null checks cover a missing bean, a screen already destroyed (map nulled) and a
        // config without a listener.
        if (bean == null) return;
        if (sourceDateMap == null) return;
        if (listener == null) return;
        // Removal is by uniqueness key, so any bean with an equal key removes the row, whether or
        // not it is the same object.
        sourceDateMap.remove(listener.checkedUniqueness(bean));
        sourceDateList = new ArrayList<>(sourceDateMap.values());
        Collections.sort(sourceDateList, defaultComparator);
        sectionAdapter.setData(sourceDateList);

    }


    public void addOrUpdateItem(T bean) {
        if (bean == null) return;
        if (sourceDateMap == null) return;
        if (listener == null) return;
        SortModel<T> model = new SortModel<>();
        model.setName(listener.sortBy(bean));
        model.setData(bean);
        setSortLetter(model, listener.sortBy(bean));//设置Item字符
        // An equal key replaces the row; a new key adds one. Each call rebuilds and re-sorts the
        // whole list.
        sourceDateMap.put(listener.checkedUniqueness(bean), model);
        sourceDateList = new ArrayList<>(sourceDateMap.values());
        Collections.sort(sourceDateList, defaultComparator);
        sectionAdapter.setData(sourceDateList);
    }

    @Override
    public void onReceiveEvent(int eventCode, BaseEvent event) {
        super.onReceiveEvent(eventCode, event);
        // Code 999901 carries a bean to add or update; the cast to T is unchecked.
        if (eventCode == 999901) {
            //更新对象
            addOrUpdateItem((T) event.getData());
        } else if (eventCode == 999902) {

            // Code 999902 closes this screen.
            finish();


        }

    }
}
