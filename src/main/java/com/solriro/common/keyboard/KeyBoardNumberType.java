/*
 * Integer codes passed to the keyboard config's setNumberType; with SOURCE retention the
 * annotation is dropped from compiled classes.
 */
package com.solriro.common.keyboard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KeyBoardNumberType {
    /**
     * 小数
     */
    int DECIMAL = 1;
    /**
     * 负数
     */
    int NEGATIVE = 2;
    /**
     * 正数
     */
    int POSITIVE = 3;
    /**
     * 负小数
     */
    int DECIMAL_NEGATIVE = 4;
}
