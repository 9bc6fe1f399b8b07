package com.solriro.zennelia.pay.utils;

/**
 * The common screen sizes under the pay module's name.
 */
public class DensityUtils extends com.solriro.zennelia.common.utils.DensityUtil {
}
