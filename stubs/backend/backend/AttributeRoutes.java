// Stand-in for the shop's backend: its answers to AttributeService (attribute/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;


final class AttributeRoutes {
    private final Store store;

    AttributeRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("attribute/get_sku_marks", (port, p) -> emptyList());
    }
}
