package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;

/**
 * The skus an order check refused (price below cost, price changed, unit errors), as the result of
 * a failed order.
 */
public class BelowPriceInList {

    public static class ResultBean {
        private List<PlaceOrderControlSku> list;

        public List<PlaceOrderControlSku> getList() {
            return list;
        }
    }
}
