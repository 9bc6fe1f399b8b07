/*
 * Holds five price values with package access and no setters. Nothing here assigns them, so each
 * getter returns null until same-package code or reflection fills its field.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;

public class OriginalPrice {
    BigDecimal original_price_1, original_price_2, original_price_3, original_price_4, original_price_5;

    public OriginalPrice() {
    }

    public BigDecimal getOriginalPrice1() {
        return original_price_1;

    }

    public BigDecimal getOriginalPrice2() {
        return original_price_2;
    }

    public BigDecimal getOriginalPrice3() {
        return original_price_3;
    }

    public BigDecimal getOriginalPrice4() {
        return original_price_4;
    }

    public BigDecimal getOriginalPrice5() {
        return original_price_5;
    }
}
