package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.Shop;

/**
 * The company's shops with their printing settings.
 */
public class ShopListResponse extends Response {
    private List<Shop> list;

    public List<Shop> getList() {
        return list;
    }
}
