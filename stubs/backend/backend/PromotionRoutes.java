// Stand-in for the shop's backend: its answers to PromotionService (promotion/),
// computed from the Store and the request.
package backend;

import static backend.Store.*;


final class PromotionRoutes {
    private final Store store;

    PromotionRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("promotion/get_by_order", (port, p) -> emptyList());
    }
}
