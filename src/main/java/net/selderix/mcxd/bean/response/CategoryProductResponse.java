/*
 * Response holding Product items. getList never returns null: when list is absent it returns
 * Collections.emptyList(), which cannot be added to.
 */
package net.selderix.mcxd.bean.response;

import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.dao.Product;

public class CategoryProductResponse extends Response {
    private List<Product> list;

    public List<Product> getList() {
        return list == null ? Collections.emptyList() : list;
    }
}
