package net.selderix.mcxd.bean.response;

import java.util.List;

/**
 * The carts stored on the data server; each item's data is a compressed CartData (GZIPUtil).
 */
public class ShopCartListResponse extends Response {
    private List<ShopCartItem> data;

    public List<ShopCartItem> getData() {
        return data;
    }

    public static class ShopCartItem {
        private String data;

        public String getData() {
            return data;
        }
    }
}
