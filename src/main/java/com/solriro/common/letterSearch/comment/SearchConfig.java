/*
 * Holds the settings for a letter-indexed search list screen, assembled with the nested Builder:
 * callers chain setters on a Builder and call build(), whose SearchConfig constructor copies each
 * builder field through the static accessors or, for the four toolbar resources, through the
 * builder's public fields. After construction the config is read through getters, and only the
 * initial list can be replaced, via setInitList. Lists, views, the listener and comparators are
 * copied by reference, so a config and its builder share those objects. T is the item type shared
 * by the listener, the comparators and the initial list.
 */
package com.solriro.common.letterSearch.comment;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchConfig<T> {

    @LayoutRes
    private int layoutId;
    /**
     * The initializers on these fields are always overwritten by the constructor, so the values
     * that take effect are the builder's: false for showSearch, refresh, loadMore and showSideBar,
     * and null for title unless set.
     */
    private boolean showSearch = false;
    private boolean refresh = true;
    private boolean loadMore = true;
    private String title = "";
    private boolean showSideBar = true;
    private View rightView, headView;
    /**
     * Set in the builder only through hasAddOrUpdateEventCode; 0 when that was never called.
     */
    private int updateEventCode;
    /**
     * The same list object the caller passed to setInitData; neither the builder nor this class
     * copies it.
     */
    private List<T> initList;
    private String rightTitle;
    private String searchHint;
    private boolean searchDetailItemFinish = false;
    private boolean searchItemFinish = false;
    private SearchListener<T> listener;
    private StringConverter stringConverter;
    private boolean isShowLableFirstLetter;
    /**
     * The builder starts this as a new PinyinComparator, so it is null only if
     * setDefaultComparator(null) was called.
     */
    private Comparator<T> defaultComparator;
    /**
     * Extra comparators in the order addComparator received them, duplicates kept; null when none
     * were added.
     */
    private List<Comparator<T>> comparators;
    private boolean isMultiSelectMode;
    /**
     * Color resource ids, not resolved color values; 0 when the builder never set them.
     */
    @ColorRes
    private int searchViewBackground;

    @ColorRes
    private int toolbarTitleTextColor, toolbarBackgroundColor, toolbarRightTitleTextColor;
    @DrawableRes
    private int toolbarNavigationIcon;

    /**
     * Reads each setting once from the builder: reassigning a builder field afterwards leaves this
     * config unchanged, but adding to the builder's comparator list does change it, since both
     * hold that same list.
     */
    public SearchConfig(Builder builder) {
        layoutId = Builder.getLayoutId2(builder);
        showSearch = Builder.isShowSearch2(builder);
        listener = Builder.getListener2(builder);
        refresh = Builder.isRefresh2(builder);
        loadMore = Builder.isLoadMore2(builder);
        title = Builder.getTitle3(builder);
        showSideBar = Builder.isShowSideBar2(builder);
        rightView = Builder.getRightView2(builder);
        headView = Builder.getHeadView2(builder);
        updateEventCode = Builder.getUpdateEventCode2(builder);
        initList = Builder.getInitList2(builder);
        rightTitle = Builder.getRightTitle2(builder);
        searchHint = Builder.getSearchHint2(builder);
        searchDetailItemFinish = Builder.isSearchDetailItemFinish2(builder);
        searchItemFinish = Builder.isSearchItemFinish2(builder);
        stringConverter = Builder.getStringConverter2(builder);
        isShowLableFirstLetter = Builder.isShowLableFirstLetter2(builder);
        defaultComparator = Builder.getDefaultComparator2(builder);
        comparators = Builder.getComparators2(builder);
        isMultiSelectMode = Builder.isMultiSelectMode2(builder);
        searchViewBackground = Builder.getSearchViewBackground2(builder);
        // The four toolbar resources are public builder fields, so they are read directly instead
        // of through static accessors.
        toolbarTitleTextColor = builder.toolbarTitleTextColor;
        toolbarBackgroundColor = builder.toolbarBackgroundColor;
        toolbarNavigationIcon = builder.toolbarNavigationIcon;
        toolbarRightTitleTextColor = builder.toolbarRightTitleTextColor;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by the builder too; null
     * when no comparator was added.
     */
    public List<Comparator<T>> getComparators() {
        return comparators;
    }

    public Comparator<T> getDefaultComparator() {
        return defaultComparator;
    }

    public View getHeadView() {
        return headView;
    }

    public List<T> getInitList() {
        return initList;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public SearchListener<T> getListener() {
        return listener;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public View getRightView() {
        return rightView;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public int getSearchViewBackground() {
        return searchViewBackground;
    }

    public StringConverter getStringConverter() {
        return stringConverter;
    }

    public String getTitle() {
        return title;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarNavigationIcon() {
        return toolbarNavigationIcon;
    }

    public int getToolbarRightTitleTextColor() {
        return toolbarRightTitleTextColor;
    }

    public int getToolbarTitleTextColor() {
        return toolbarTitleTextColor;
    }

    public int getUpdateEventCode() {
        return updateEventCode;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isMultiSelectMode() {
        return isMultiSelectMode;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isSearchDetailItemFinish() {
        return searchDetailItemFinish;
    }

    public boolean isSearchItemFinish() {
        return searchItemFinish;
    }

    public boolean isShowLableFirstLetter() {
        return isShowLableFirstLetter;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public boolean isShowSideBar() {
        return showSideBar;
    }

    /**
     * Replaces only this config's reference; the builder keeps whatever list it was given.
     */
    public void setInitList(List<T> initList) {
        this.initList = initList;
    }

    /**
     * Collects settings through chained setters that each return this builder. The setters return
     * the raw Builder type, so after the first call a chain no longer carries T and build() yields
     * a raw SearchConfig.
     */
    public static class Builder<T> {
        @LayoutRes
        private int layoutId;
        private boolean showSearch;
        private boolean refresh, loadMore;
        private SearchListener<T> listener;
        private String title;
        private boolean showSideBar;
        private View rightView, headView;
        private int updateEventCode;
        private List<T> initList;
        private String rightTitle;
        private String searchHint;
        private boolean searchDetailItemFinish;
        private boolean searchItemFinish;
        private StringConverter stringConverter;
        /**
         * Unlike the other flags, this one defaults to true.
         */
        private boolean isShowLableFirstLetter = true;
        /**
         * Each builder gets its own PinyinComparator unless setDefaultComparator replaces it.
         */
        private Comparator defaultComparator = new PinyinComparator();
        private List<Comparator> comparators;
        private boolean isMultiSelectMode;
        @ColorRes
        private int searchViewBackground;
        @ColorRes
        public int toolbarTitleTextColor, toolbarBackgroundColor, toolbarRightTitleTextColor;
        @DrawableRes
        public int toolbarNavigationIcon;

        public Builder() {
        }

        /**
         * Each static accessor returns one private field of the given builder as it stands at call
         * time; passing null throws NullPointerException.
         */
        public static List getComparators2(Builder builder) {
            return builder.comparators;
        }

        public static Comparator getDefaultComparator2(Builder builder) {
            return builder.defaultComparator;
        }

        public static View getHeadView2(Builder builder) {
            return builder.headView;
        }

        public static List getInitList2(Builder builder) {
            return builder.initList;
        }

        public static boolean isMultiSelectMode2(Builder builder) {
            return builder.isMultiSelectMode;
        }

        public static boolean isShowLableFirstLetter2(Builder builder) {
            return builder.isShowLableFirstLetter;
        }

        public static int getLayoutId2(Builder builder) {
            return builder.layoutId;
        }

        public static SearchListener getListener2(Builder builder) {
            return builder.listener;
        }

        public static boolean isLoadMore2(Builder builder) {
            return builder.loadMore;
        }

        public static boolean isRefresh2(Builder builder) {
            return builder.refresh;
        }

        public static String getRightTitle2(Builder builder) {
            return builder.rightTitle;
        }

        public static View getRightView2(Builder builder) {
            return builder.rightView;
        }

        public static boolean isSearchDetailItemFinish2(Builder builder) {
            return builder.searchDetailItemFinish;
        }

        public static String getSearchHint2(Builder builder) {
            return builder.searchHint;
        }

        public static boolean isSearchItemFinish2(Builder builder) {
            return builder.searchItemFinish;
        }

        public static int getSearchViewBackground2(Builder builder) {
            return builder.searchViewBackground;
        }

        public static boolean isShowSearch2(Builder builder) {
            return builder.showSearch;
        }

        public static boolean isShowSideBar2(Builder builder) {
            return builder.showSideBar;
        }

        public static StringConverter getStringConverter2(Builder builder) {
            return builder.stringConverter;
        }

        public static String getTitle3(Builder builder) {
            return builder.title;
        }

        public static int getUpdateEventCode2(Builder builder) {
            return builder.updateEventCode;
        }

        /**
         * Creates the list on first use, then appends, so order of addition is kept and the same
         * comparator may appear twice.
         */
        public Builder addComparator(Comparator comparator) {
            if (comparators == null) {
                comparators = new ArrayList<>();
            }
            comparators.add(comparator);
            return this;
        }

        /**
         * Every call makes a new config from the current builder state, so one builder can produce
         * several configs, which then share its lists, views and listener.
         */
        public SearchConfig build() {
            return new SearchConfig(this);
        }

        public Builder canLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
            return this;
        }

        public Builder canRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public Builder hasAddOrUpdateEventCode(boolean hasAddOrUpdateCode) {
            // true stores 999901 and false stores 999900.
            updateEventCode = hasAddOrUpdateCode ? 999901 : 999900;
            return this;
        }

        public Builder setDefaultComparator(Comparator defaultComparator) {
            this.defaultComparator = defaultComparator;
            return this;
        }

        public Builder setHeadView(View headView) {
            this.headView = headView;
            return this;
        }

        /**
         * Stores the caller's list without copying; later changes to that list show through the
         * built config.
         */
        public Builder setInitData(List<T> datas) {
            initList = datas;
            return this;
        }

        public Builder setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setListener(SearchListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMultiSelectMode(boolean isMultiSelectMode) {
            this.isMultiSelectMode = isMultiSelectMode;
            return this;
        }

        public Builder setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
            return this;
        }

        public Builder setSearchDetailItemFinish(boolean searchDetailItemFinish) {
            this.searchDetailItemFinish = searchDetailItemFinish;
            return this;
        }

        public Builder setSearchHint(String searchHint) {
            this.searchHint = searchHint;
            return this;
        }

        public Builder setSearchItemFinish(boolean searchItemFinish) {
            this.searchItemFinish = searchItemFinish;
            return this;
        }

        /**
         * Expects a color resource id, not a color value.
         */
        public Builder setSearchViewBackground(@ColorRes int searchViewBackground) {
            this.searchViewBackground = searchViewBackground;
            return this;
        }

        /**
         * Passing false turns off the default of true.
         */
        public Builder setShowLableFirstLetter(boolean showLableFirstLetter) {
            isShowLableFirstLetter = showLableFirstLetter;
            return this;
        }

        public Builder setStringConverter(StringConverter stringConverter) {
            this.stringConverter = stringConverter;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setToolBarRightView(View view) {
            this.rightView = view;
            return this;
        }

        public Builder setToolbarBackgroundColor(@ColorRes int toolbarBackgroundColor) {
            this.toolbarBackgroundColor = toolbarBackgroundColor;
            return this;
        }

        public Builder setToolbarNavigationIcon(@DrawableRes int toolbarNavigationIcon) {
            this.toolbarNavigationIcon = toolbarNavigationIcon;
            return this;
        }

        public Builder setToolbarRightTitleTextColor(@ColorRes int toolbarRightTitleTextColor) {
            this.toolbarRightTitleTextColor = toolbarRightTitleTextColor;
            return this;
        }

        public Builder setToolbarTitleTextColor(@ColorRes int toolbarTitleTextColor) {
            this.toolbarTitleTextColor = toolbarTitleTextColor;
            return this;
        }

        /**
         * Without this call the search view flag stays false.
         */
        public Builder showSearchView(boolean showSearch) {
            this.showSearch = showSearch;
            return this;
        }

        /**
         * Without this call the side bar flag stays false, even though SearchConfig's own
         * initializer reads true.
         */
        public Builder showSideBar(boolean showSideBar) {
            this.showSideBar = showSideBar;
            return this;
        }
    }
}
