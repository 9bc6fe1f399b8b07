/*
 * Reply to creating a product, carrying the new product's id.
 */
package net.selderix.mcxd.bean.response;

public class ProductCreateResponse extends Response {

    long id;

    public long getId() {
        return id;
    }
}
