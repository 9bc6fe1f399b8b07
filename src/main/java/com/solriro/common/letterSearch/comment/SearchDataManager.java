package com.solriro.common.letterSearch.comment;

import java.util.List;

/**
 * Hands the search screens their config and rows: the caller sets the config before starting
 * SearchActivity, which passes its rows on to SearchDetailActivity; freed when the list closes.
 */
public class SearchDataManager {

    private static final SearchDataManager instance = new SearchDataManager();

    private SearchConfig config;
    private List<SortModel> data;

    public static SearchDataManager getInstance() {
        return instance;
    }

    public SearchConfig getConfig() {
        return config;
    }

    public void setConfig(SearchConfig config) {
        this.config = config;
    }

    public List<SortModel> getData() {
        return data;
    }

    public void setData(List<SortModel> data) {
        this.data = data;
    }

    public void freed() {
        config = null;
        data = null;
    }
}
