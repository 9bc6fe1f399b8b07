package com.solriro.common.letterSearch.comment;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * How a search list shows and keys its rows, and what a tap on one does.
 */
public interface SearchListener<T> {

    /** The text the row is sorted and indexed by. */
    String sortBy(T data);

    /** The key that tells rows apart: a row with a key already shown replaces the old one. */
    String checkedUniqueness(T data);

    void setItemView(View convertView, T data, int position, String filter, boolean isSearching, BaseAdapter adapter);

    void onItemClick(T data, boolean isSearching, int position);
}
