/*
 * Reply carrying one product's detail, read from the info field.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.ProductDetail;

public class ProductDetailResponse extends Response {
    private ProductDetail info;

    public ProductDetail getProductDetail() {
        return info;
    }

}
