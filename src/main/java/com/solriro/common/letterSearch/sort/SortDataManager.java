package com.solriro.common.letterSearch.sort;

import java.util.List;

/**
 * Hands SortLongPressActivity the list to sort and gives the caller back the sorted list.
 */
public class SortDataManager {

    private static final SortDataManager instance = new SortDataManager();

    private SortConfig config;
    private List sortList;

    public static SortDataManager getInstance() {
        return instance;
    }

    public SortConfig getConfig() {
        return config;
    }

    /** A new config clears the result of the last sort. */
    public void setConfig(SortConfig config) {
        this.config = config;
        this.sortList = null;
    }

    /** The items in the order the user left them, or null when the sort was not saved. */
    public List getSortList() {
        return sortList;
    }

    void setSortList(List sortList) {
        this.sortList = sortList;
    }
}
