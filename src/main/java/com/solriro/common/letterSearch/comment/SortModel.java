package com.solriro.common.letterSearch.comment;

/**
 * A row of a letter-indexed list: the item, its name, and its sort letters (the pinyin initials of
 * the name, or "#").
 */
public class SortModel<T> {

    private String name;
    private String sortLetters;
    private T data;
    private boolean showItem = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isShowItem() {
        return showItem;
    }
}
