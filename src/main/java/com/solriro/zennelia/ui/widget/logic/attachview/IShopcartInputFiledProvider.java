package com.solriro.zennelia.ui.widget.logic.attachview;

/**
 * Tells the attached keyboard what its field holds: input type 1 is a whole number of digits
 * only.
 */
public interface IShopcartInputFiledProvider {

    int getInputType();
}
