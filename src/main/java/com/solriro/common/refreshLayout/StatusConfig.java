/*
 * Names four data states as int constants. DataState lets lint check that an annotated int holds
 * one of them, and the annotation is kept only in source.
 */
package com.solriro.common.refreshLayout;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states a StatusView can show for a list's data.
 */
public class StatusConfig {

    public static final int STATE_LOADING = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CONTENT = 3;

    @IntDef({STATE_LOADING, STATE_EMPTY, STATE_ERROR, STATE_CONTENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataState {
    }
}
