// Stand-in for the shop's backend: its answers to ContractService (contract/), computed from the
// Store and the request.
package backend;

import static backend.Store.*;

import com.google.gson.JsonObject;

import java.time.LocalDate;

final class ContractRoutes {
    private final Store store;

    ContractRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("contract/auth_check", (port, p) -> authCheck());
    }

    // contract/auth_check: whether the company's e-signature authorisation is in force today
    // (sign_effective), so that its orders' contracts can be signed
    JsonObject authCheck() {
        JsonObject data = new JsonObject();
        data.addProperty("sign_effective", !LocalDate.now().isAfter(
                LocalDate.parse(store.data.getAsJsonObject("e_signature").get("authorised_until").getAsString())));
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }
}
