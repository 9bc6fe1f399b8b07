package com.solriro.zennelia.pay.utils;

import android.app.Activity;

/**
 * The common progress dialog under the pay module's name.
 */
public class ProgressDialogHelper extends com.solriro.zennelia.common.utils.ProgressDialogHelper {

    public ProgressDialogHelper(Activity activity) {
        super(activity);
    }
}
