// Stand-in for the shop's backend: its answers to AttachMentService (attachment/) and to
// ProductService's upload (attachment/upload), computed from the Store and the request. The
// attachments of products (object_type 1) and orders (3) are kept in the store's "attachments";
// an uploaded file is kept in the store's files and served at its name.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class AttachmentRoutes {
    /** The object_type of a product's attachments. */
    static final String GOODS = "1";
    private final Store store;

    AttachmentRoutes(ShopBackend backend) {
        store = backend.store;
        backend.api("attachment/upload", (port, p) -> upload(backend.origin(), p.get("file"), p.get("file.filename")));
        backend.api("attachment/get_attachment", (port, p) -> attachments(p.get("object_type"), p.get("object_id")));
        backend.api("attachment/bind_attachment", (port, p) -> bind(p));
        backend.api("attachment/del_attachment", (port, p) -> delete(store, p.get("id")));
    }

    // attachment/upload: keeps the file part under its file name; answers the url it is served at
    JsonObject upload(String origin, String file, String filename) {
        if (file == null || filename == null || filename.isEmpty()) {
            return error(ERR_GENERIC, "no file");
        }
        store.files.put(filename, file.getBytes(StandardCharsets.ISO_8859_1));
        JsonObject answer = ok();
        answer.addProperty("url", origin + "/" + filename);
        answer.addProperty("filename", filename);
        return answer;
    }

    // attachment/get_attachment: the object's attachments in the order they were added
    JsonObject attachments(String objectType, String objectId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("attachments")) {
            JsonObject attachment = element.getAsJsonObject();
            if (attachment.get("object_type").getAsString().equals(objectType)
                    && attachment.get("object_id").getAsString().equals(objectId)) {
                list.add(attachment);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    // attachment/bind_attachment: each picture of image_names (a JSON list) attached to the object
    JsonObject bind(Map<String, String> p) {
        for (JsonElement name : JsonParser.parseString(p.get("image_names")).getAsJsonArray()) {
            add(store, p.get("object_type"), p.get("object_id"), p.get("type"), p.get("access_type"), name.getAsString(), null);
        }
        return ok();
    }

    // attachment/del_attachment and goods/del_attachment: the attachments of the ids (comma-separated)
    static JsonObject delete(Store store, String ids) {
        List<String> gone = Arrays.asList(ids.split(","));
        JsonArray attachments = store.data.getAsJsonArray("attachments");
        int before = attachments.size();
        for (int i = attachments.size() - 1; i >= 0; i--) {
            if (gone.contains(attachments.get(i).getAsJsonObject().get("id").getAsString())) {
                attachments.remove(i);
            }
        }
        return before - attachments.size() == gone.size() ? ok() : error(ERR_GENERIC, "no attachment " + ids);
    }

    /** Adds an attachment (a picture's name or a video's vid) to the object, last in its order. */
    static void add(Store store, String objectType, String objectId, String type, String accessType, String imageName, String vid) {
        JsonArray attachments = store.data.getAsJsonArray("attachments");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", String.valueOf(nextId(attachments)));
        attachment.addProperty("object_type", objectType);
        attachment.addProperty("object_id", objectId);
        attachment.addProperty("type", type);
        attachment.addProperty("access_type", accessType);
        attachment.addProperty("image_name", imageName == null ? "" : imageName);
        attachment.addProperty("vid", vid == null ? "" : vid);
        attachment.addProperty("cover_url", "");
        attachment.addProperty("sort", String.valueOf(attachments.size()));
        attachment.addProperty("ctime", now);
        attachment.addProperty("utime", now);
        attachments.add(attachment);
    }
}
