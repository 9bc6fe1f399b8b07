/*
 * Holds stock-related settings: flags for partial shipping and for pre-buy and pre-sell documents,
 * the pre-sell and pre-buy modes, which stock documents to show, and per-shop auto-shipping rules.
 * Integer flags are exposed as booleans that are true only for 1, and the auto-shipping list can
 * be searched by shop id.
 */
package net.selderix.mcxd.bean;

import java.util.List;

public class MutableStock {

    /**
     * 0/1 flags from the payload. Each getter returns true only for 1, so any other value, such as
     * 2, reads as off.
     */
    private int part_shipping;
    private int pre_buy_doc;
    private PreMode pre_sell_setting;
    private PreMode pre_buy_setting;
    private int pre_sell_doc;
    private ShowStock sale_show_stock;
    /** 门店自动备货规则 */
    private List<ShopAutoShipping> shop_auto_shipping;

    public boolean getPart_shipping() {
        return part_shipping == 1;
    }

    public void setPart_shipping(int part_shipping) {
        this.part_shipping = part_shipping;
    }

    public boolean getPre_buy_doc() {
        return pre_buy_doc == 1;
    }

    public void setPre_buy_doc(int pre_buy_doc) {
        this.pre_buy_doc = pre_buy_doc;
    }

    public boolean getPre_sell_doc() {
        return pre_sell_doc == 1;
    }

    public void setPre_sell_doc(int pre_sell_doc) {
        this.pre_sell_doc = pre_sell_doc;
    }

    public PreMode getPre_sell_setting() {
        return pre_sell_setting;
    }

    public PreMode getPre_buy_setting() {
        return pre_buy_setting;
    }

    public ShowStock getSale_show_stock() {
        return sale_show_stock;
    }

    public void setSale_show_stock(ShowStock sale_show_stock) {
        this.sale_show_stock = sale_show_stock;
    }

    public List<ShopAutoShipping> getShop_auto_shipping() {
        return shop_auto_shipping;
    }

    /**
     * Scans the rules in list order and returns the first whose shop id equals shopId, or null
     * when none matches. The rule's shop id is the receiver of equals, so it must not be null.
     */
    public ShopAutoShipping getShopAutoShippingByShopId(String shopId) {
        for (ShopAutoShipping autoShipping : shop_auto_shipping) {
            if (autoShipping.getShop_id().equals(shopId)) {
                return autoShipping;
            }
        }
        return null;
    }

    /**
     * mode must equal one of three lowercase strings. For any other value, including null,
     * isManual, isAuto and isStrict all return false. The two allow flags are true only for 1.
     */
    public class PreMode {

        private String mode;
        private int allow_exceed_auto;
        private int allow_diff_sku;

        public boolean isManual() {
            return "manual".equals(mode);
        }

        public boolean isAuto() {
            return "auto".equals(mode);
        }

        public boolean isStrict() {
            return "strict".equals(mode);
        }

        public boolean allowExceedAuto() {
            return allow_exceed_auto == 1;
        }

        public boolean allowDiffSku() {
            return allow_diff_sku == 1;
        }
    }

    /**
     * Groups one StockDoc each for pre-sell, pre-buy, buy and sell documents, and is reached
     * through sale_show_stock.
     */
    public class ShowStock {
        private StockDoc pre_sell_doc;
        private StockDoc pre_buy_doc;
        private StockDoc buy_doc;
        private StockDoc sell_doc;

        public StockDoc getPre_sell_doc() {
            return pre_sell_doc;
        }

        public void setPre_sell_doc(StockDoc pre_sell_doc) {
            this.pre_sell_doc = pre_sell_doc;
        }

        public StockDoc getPre_buy_doc() {
            return pre_buy_doc;
        }

        public void setPre_buy_doc(StockDoc pre_buy_doc) {
            this.pre_buy_doc = pre_buy_doc;
        }

        public StockDoc getBuy_doc() {
            return buy_doc;
        }

        public void setBuy_doc(StockDoc buy_doc) {
            this.buy_doc = buy_doc;
        }

        public StockDoc getSell_doc() {
            return sell_doc;
        }

        public void setSell_doc(StockDoc sell_doc) {
            this.sell_doc = sell_doc;
        }
    }
}
