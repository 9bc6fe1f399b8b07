package com.solriro.common.letterSearch.comment;

/**
 * Gives the text an item is shown by.
 */
public interface StringConverter {

    String toString(Object o);
}
