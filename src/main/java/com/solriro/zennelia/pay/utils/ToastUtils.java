package com.solriro.zennelia.pay.utils;

/**
 * The common toasts under the pay module's name.
 */
public class ToastUtils extends com.solriro.zennelia.common.utils.ToastUtils {
}
