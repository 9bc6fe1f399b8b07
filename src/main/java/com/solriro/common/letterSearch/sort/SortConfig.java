/*
 * Holds the settings for a sortable letter-search list: the starting items, a title, a
 * StringConverter, and resource ids for the toolbar title colour, background colour and navigation
 * icon. Callers set the values on the nested Builder through chained setters, and builder() copies
 * them once into a SortConfig, which offers only getters. Neither class sets defaults, so unset
 * references stay null and unset resource ids stay 0.
 */
package com.solriro.common.letterSearch.sort;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.solriro.common.letterSearch.comment.StringConverter;

import java.util.List;

public class SortConfig<T> {
    private List<T> initList;
    private String title;
    private StringConverter converter;
    @ColorRes
    private int toolbarTitleTextColor;
    @ColorRes
    private int toolbarBackgroundColor;
    @DrawableRes
    private int toolbarNavigationIcon;

    /**
     * Copies every field at construction, so later setter calls on the same builder do not reach
     * this config; the list itself is shared by reference, not copied.
     */
    public SortConfig(Builder builder) {
        initList = builder.initList;
        title = builder.title;
        converter = builder.converter;
        toolbarTitleTextColor = builder.toolbarTitleTextColor;
        toolbarBackgroundColor = builder.toolbarBackgroundColor;
        toolbarNavigationIcon = builder.toolbarNavigationIcon;
    }

    public StringConverter getConverter() {
        return converter;
    }

    /**
     * Returns the same list object given to setInitList, so changes made through it are seen by
     * every holder of the config.
     */
    public List<T> getList() {
        return initList;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like the other two toolbar getters, this returns the raw resource id, and 0 when the builder
     * never set it.
     */
    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarNavigationIcon() {
        return toolbarNavigationIcon;
    }

    public int getToolbarTitleTextColor() {
        return toolbarTitleTextColor;
    }

    public static class Builder<T> {
        private List<T> initList;
        private String title;
        private StringConverter converter;
        @ColorRes
        private int toolbarTitleTextColor;
        @ColorRes
        private int toolbarBackgroundColor;
        @DrawableRes
        private int toolbarNavigationIcon;

        /**
         * Each call makes a new SortConfig from the builder's current values, so one builder can
         * produce several configs.
         */
        public SortConfig builder() {
            return new SortConfig(this);
        }

        public Builder setConverter(StringConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setInitList(List<T> initList) {
            this.initList = initList;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setToolbarBackgroundColor(int toolbarBackgroundColor) {
            this.toolbarBackgroundColor = toolbarBackgroundColor;
            return this;
        }

        /**
         * 左侧导航的资源id
         *
         * @param toolbarNavigationIcon 资源id
         * @return Builder
         */
        public Builder setToolbarNavigationIcon(int toolbarNavigationIcon) {
            this.toolbarNavigationIcon = toolbarNavigationIcon;
            return this;
        }

        public Builder setToolbarTitleTextColor(int toolbarTitleTextColor) {
            this.toolbarTitleTextColor = toolbarTitleTextColor;
            return this;
        }
    }
}
