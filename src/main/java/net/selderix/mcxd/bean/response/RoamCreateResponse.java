/*
 * Roam create reply with SKU info in list and the conflicting products read from goods_conflict.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.dao.Product;

public class RoamCreateResponse extends Response {

    private List<SkuInfo> list;

    private List<Product> goods_conflict;

    public List<Product> getGoodsConflictList(){
        return goods_conflict;
    }

    public List<SkuInfo> getList() {
        return list;
    }
}
