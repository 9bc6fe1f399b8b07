package net.selderix.mcxd.ui.listener;

import net.selderix.mcxd.dao.Product;

/**
 * Product taps and cart checks; productStock arrives as display text and is hidden when zero or
 * below.
 */
public interface OnProductListener {
    /**
     * 点击商品
     * @param product
     * @param isVoice
     * @param productStock 展示格式已经处理，可直接使用,小于等于0时不展示
     * @return
     */
    boolean onProductClick(Product product, boolean isVoice, String productStock);

    /**
     * 判断商品已经加入购物车
     * @param product
     * @param number
     * @return
     */
    boolean contains(Product product, long number);
}
