/*
 * Source-retained IntDef: lint checks that annotated ints are ALIPAY or WECHAT, and the annotation
 * is gone at run time.
 */
package com.solriro.zennelia.pay.moudle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The aggregate payment channels: 2 Alipay, 3 WeChat.
 */
@IntDef({PayType.ALIPAY, PayType.WECHAT})
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    int ALIPAY = 2;
    int WECHAT = 3;
}
