package com.solriro.common.letterSearch;

import java.util.List;

/**
 * A paged search list: a page of data arrives, or the last page was reached.
 */
public interface SearchView<T> {

    void onGetDataSuccess(List<T> data, boolean isRefresh);

    void isLastPage();
}
