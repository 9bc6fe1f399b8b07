// Stand-in for the shop's backend: its answers to the video server (the alivideo module's
// RetrofitManager: video/), computed from the Store and the request. Its calls are JSON bodies
// that show the mask token as Authorization; its answers are {code, msg, result}, code 0 being
// success and 9997 an overdue mask token. The shop's videos are the store's "videos".
package backend;

import static backend.Store.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class VideoRoutes {
    /** The video server's code for a mask token it doesn't know (the app fetches a new one). */
    static final int ERR_MASK_TOKEN = 9997;
    private final Store store;

    VideoRoutes(ShopBackend backend) {
        store = backend.store;
        backend.video("video/play_auth", (port, p) -> playAuth(port, p.get("vid")));
    }

    // video/play_auth: the credential to play one of the shop's videos, bound to the vid and the login
    JsonObject playAuth(JsonObject port, String vid) {
        for (JsonElement video : store.data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                JsonObject auth = new JsonObject();
                auth.addProperty("playAuth", UUID.nameUUIDFromBytes((vid + ":" + store.key(port))
                        .getBytes(StandardCharsets.UTF_8)).toString());
                JsonObject answer = reply(0, "");
                answer.add("result", auth);
                return answer;
            }
        }
        return reply(ERR_GENERIC, "no video " + vid);
    }

    /** A video server answer: code and msg, without a result. */
    static JsonObject reply(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
