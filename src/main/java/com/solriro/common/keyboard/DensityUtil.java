package com.solriro.common.keyboard;

/**
 * The common dp/px and screen-size helpers under the keyboard's name.
 */
public class DensityUtil extends com.solriro.zennelia.common.utils.DensityUtil {
}
