package com.solriro.alivideo.video.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solriro.alivideo.R;
import com.solriro.alivideo.manager.OnOperationListener;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.alivideo.video.bean.UpLoadMessage;
import com.solriro.alivideo.video.bean.UploadMessageRequest;
import com.solriro.alivideo.video.domain.AppServiceManager;
import com.solriro.alivideo.video.net.BaseResponse;
import com.solriro.alivideo.video.net.utils.RxUtils;
import com.solriro.alivideo.video.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video album: lists the device's videos (MediaStore) with their lengths. A chosen video whose
 * length lies within the caller's limits (min_video_duration and max_video_duration, in ms) is
 * uploaded to the video server and handed on: the screen closes with RESULT_OK and the video's
 * path and length, and VideoManager's listener gets its vid once it is uploaded.
 */
public class MediaActivity extends Activity {
    /** The result's extras: the chosen video's file and its length in ms. */
    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String EXTRA_DURATION = "duration";

    private final List<Map<String, Object>> videos = new ArrayList<>();

    public static void goToMedia(Activity activity) {
        activity.startActivity(new Intent(activity, MediaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> video = new HashMap<>();
                long duration = cursor.getLong(2);
                video.put(EXTRA_VIDEO_PATH, cursor.getString(0));
                video.put("name", cursor.getString(1));
                video.put(EXTRA_DURATION, duration);
                video.put("length", String.format(Locale.ROOT, "%d:%02d", duration / 60000, duration / 1000 % 60));
                videos.add(video);
            }
        }
        ListView list = findViewById(R.id.media_list);
        list.setEmptyView(findViewById(R.id.media_empty));
        list.setAdapter(new SimpleAdapter(this, videos, android.R.layout.simple_list_item_2,
                new String[]{"name", "length"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener((parent, view, position, id) -> choose(videos.get(position)));
    }

    private void choose(Map<String, Object> video) {
        int min = getIntent().getIntExtra("min_video_duration", 0);
        int max = getIntent().getIntExtra("max_video_duration", Integer.MAX_VALUE);
        long duration = (Long) video.get(EXTRA_DURATION);
        if (duration < min || duration > max) {
            ToastUtils.show(this, getString(R.string.media_duration_limit, min / 1000, max / 1000));
            return;
        }
        String path = (String) video.get(EXTRA_VIDEO_PATH);
        upload(this, new File(path));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_PATH, path).putExtra(EXTRA_DURATION, duration));
        finish();
    }

    /**
     * Uploads the video to the video server under the vid it hands out, then gives the vid to
     * VideoManager's listener; a failure is shown as a toast.
     */
    public static void upload(Context context, File video) {
        Context app = context.getApplicationContext();
        UploadMessageRequest request = new UploadMessageRequest();
        request.setTitle(video.getName());
        AppServiceManager.getPayService().getUploadMessage(request)
                .map(response -> send(response, video))
                .compose(RxUtils.INSTANCE.applySchedulers())
                .subscribe(vid -> {
                    OnOperationListener listener = VideoManager.INSTANCE.getOperationListener();
                    if (listener != null) {
                        listener.onVideoUpLoad(vid, true);
                    }
                }, e -> ToastUtils.show(app, e.getMessage()));
    }

    // sends the file to the upload address with its credential; the vid once the server keeps it
    private static String send(BaseResponse<UpLoadMessage> response, File video) throws IOException, JSONException {
        if (!response.isSuccess()) {
            throw new IOException(response.getMessage());
        }
        UpLoadMessage message = response.getResult();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("vid", message.getVid())
                .addFormDataPart("upload_auth", message.getUploadAuth())
                .addFormDataPart("file", video.getName(), RequestBody.create(MediaType.parse("video/*"), video))
                .build();
        Request upload = new Request.Builder().url(message.getUploadAddress()).post(body).build();
        try (Response answer = new OkHttpClient().newCall(upload).execute()) {
            JSONObject result = new JSONObject(answer.body().string());
            if (result.getInt("code") != 0) {
                throw new IOException(result.getString("msg"));
            }
        }
        return message.getVid();
    }
}
