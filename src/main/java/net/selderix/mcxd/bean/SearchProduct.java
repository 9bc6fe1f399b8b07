package net.selderix.mcxd.bean;

/**
 * A product picked from the search: the query typed and the product's id.
 */
public class SearchProduct {
    private final String query;
    private final long productId;

    public SearchProduct(String query, long productId) {
        this.query = query;
        this.productId = productId;
    }

    public String getQuery() {
        return query;
    }

    public long getProductId() {
        return productId;
    }
}
