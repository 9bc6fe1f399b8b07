// Stand-in for the shop's backend: its answers to BeanService (bean/: the staff's beans, the shop's
// points), computed from the Store and the request, and the bean mall's page.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BeanRoutes {
    /** Entries on one page of the bean history. */
    private static final int PAGE_SIZE = 20;

    private final Store store;

    BeanRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("bean/my_bean_list", (port, p) -> beanHistory(port, p.get("page")));
        backend.page("bean/bean_shopping_mall", (port, p) -> mall(port));
    }

    /** The beans a staff member holds: the sum of their history. */
    static int balance(Store store, long staffId) {
        int beans = 0;
        for (JsonElement entry : store.data.getAsJsonArray("beans")) {
            if (entry.getAsJsonObject().get("staff_id").getAsLong() == staffId) {
                beans += Integer.parseInt(entry.getAsJsonObject().get("bean").getAsString().replace("+", ""));
            }
        }
        return beans;
    }

    // bean/my_bean_list: one page (from 1) of the port's staff member's bean history, newest first
    JsonObject beanHistory(JsonObject port, String page) {
        JsonArray mine = new JsonArray();
        JsonArray beans = store.data.getAsJsonArray("beans");
        for (int i = beans.size() - 1; i >= 0; i--) {
            JsonObject entry = beans.get(i).getAsJsonObject();
            if (entry.get("staff_id").equals(port.get("staff_id"))) {
                mine.add(entry);
            }
        }
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, mine.size()); i++) {
            list.add(mine.get(i));
        }
        JsonObject ret = new JsonObject();
        ret.add("list", list);
        ret.addProperty("list_num", String.valueOf(mine.size()));
        ret.addProperty("is_last", from + PAGE_SIZE >= mine.size() ? 1 : 0);
        JsonObject answer = ok();
        answer.add("ret", ret);
        return answer;
    }

    // bean/bean_shopping_mall: the mall's goods and the beans each costs, against the staff member's beans
    String mall(JsonObject port) {
        int beans = balance(store, port.get("staff_id").getAsLong());
        StringBuilder html = new StringBuilder("<html><body><h1>Bean mall</h1><p>Your beans: " + beans + "</p><ul>");
        for (JsonElement element : store.data.getAsJsonArray("bean_mall")) {
            JsonObject goods = element.getAsJsonObject();
            int price = goods.get("beans").getAsInt();
            html.append("<li>").append(goods.get("name").getAsString()).append(": ").append(price).append(" beans")
                    .append(price <= beans ? "" : " (not enough beans)").append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
