// Stand-in for the shop's backend: its answers to the video server (the alivideo module's
// RetrofitManager: video/), computed from the Store and the request. Its calls are JSON bodies
// that show the mask token as Authorization; its answers are {code, msg, result}, code 0 being
// success and 9997 an overdue mask token. The shop's videos are the store's "videos"; a new one's
// file is posted to its upload address (video/upload) with the credential upload_message gave.
package backend;

import static backend.Store.*;

import com.google.gson.JsonArray;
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
        backend.video("video/upload_message", (port, p) -> uploadMessage(port, backend.origin(), p.get("title")));
        backend.openApi("video/upload", (port, p) -> upload(p.get("vid"), p.get("upload_auth"), p.get("file"), p.get("file.filename")));
    }

    // video/upload_message: a new video of the title, with the address and credential to upload its file
    JsonObject uploadMessage(JsonObject port, String origin, String title) {
        JsonArray videos = store.data.getAsJsonArray("videos");
        String vid = "v-upload-" + (videos.size() + 1);
        JsonObject video = new JsonObject();
        video.addProperty("vid", vid);
        video.addProperty("title", title);
        video.addProperty("upload_auth", UUID.nameUUIDFromBytes(("upload:" + vid + ":" + store.key(port))
                .getBytes(StandardCharsets.UTF_8)).toString());
        videos.add(video);
        JsonObject message = new JsonObject();
        message.addProperty("vid", vid);
        message.addProperty("uploadAddress", origin + "/index.php/video/upload");
        message.add("uploadAuth", video.get("upload_auth"));
        JsonObject answer = reply(0, "");
        answer.add("result", message);
        return answer;
    }

    // video/upload (the upload address, a multipart post): keeps the video's file when its credential fits
    JsonObject upload(String vid, String uploadAuth, String file, String filename) {
        for (JsonElement element : store.data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("vid").getAsString().equals(vid) && video.has("upload_auth")
                    && video.get("upload_auth").getAsString().equals(uploadAuth) && file != null) {
                String name = vid + filename.substring(Math.max(0, filename.lastIndexOf('.')));
                store.files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
                video.addProperty("file", name);
                return reply(0, "");
            }
        }
        return reply(ERR_GENERIC, "no upload for video " + vid);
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
