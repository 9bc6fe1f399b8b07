/*
 * Records one video with the SDK recorder and returns it to the caller as an activity result.
 * startRecordForResult passes in an AliyunSnapVideoParam: its maximum length goes to the recorder,
 * and its minimum length is checked when the recorder calls onComplete. A recording that is long
 * enough is uploaded through MediaActivity.upload, and the activity finishes with RESULT_OK and
 * the file path and length under MediaActivity's extra keys. The record button toggles between
 * start and stop, and the recorder is released in onDestroy.
 */
package com.solriro.alivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.VideoRecorder;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.solriro.alivideo.R;
import com.solriro.alivideo.video.crop.MediaActivity;

import java.io.File;

/**
 * The video recorder: records with the SDK's recorder within the caller's limits (its
 * AliyunSnapVideoParam's minimum and maximum length). A finished recording is uploaded and handed
 * on as the album hands on its choice; what the recorder reports as an error is shown.
 */
public class AliyunVideoRecorderActivity extends Activity implements VideoRecorder.Callback {
    private static final String EXTRA_PARAM = "snap_video_param";

    private VideoRecorder recorder;
    private AliyunSnapVideoParam param;
    /**
     * Whether a recording is running; only setRecording changes it, so the button label always
     * matches it.
     */
    private boolean recording;
    private Button record;
    private TextView message;

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoRecorderActivity.class).putExtra(EXTRA_PARAM, param), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        param = (AliyunSnapVideoParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // Without the extra, the builder's default limits apply.
        if (param == null) {
            param = new AliyunSnapVideoParam.Builder().build();
        }
        record = findViewById(R.id.recorder_record);
        message = findViewById(R.id.recorder_message);
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        // The output goes to a new file in the cache directory, named after the current time in
        // milliseconds.
        recorder.setOutputPath(new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath());
        recorder.setMaxDuration(param.getMaxDuration());
        recorder.setCallback(this);
        record.setOnClickListener(v -> {
            if (recording) {
                recorder.stopRecording();
            } else {
                message.setText("");
                recorder.startRecording();
            }
            // The label flips right after the start or stop call, before the recorder reports
            // back; onComplete and onError set it back to idle.
            setRecording(!recording);
        });
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
        record.setText(recording ? R.string.recorder_stop : R.string.recorder_record);
    }

    @Override
    public void onComplete(String outputPath, long durationMs) {
        setRecording(false);
        // Durations are in ms. With a 3000 ms minimum, a 2500 ms take shows the message with 3 and
        // keeps the screen open for another try.
        if (durationMs < param.getMinDuration()) {
            message.setText(getString(R.string.recorder_too_short, param.getMinDuration() / 1000));
            return;
        }
        // upload hands the vid to VideoManager's listener, not to this result; the result carries
        // only the local path and length.
        MediaActivity.upload(this, new File(outputPath));
        setResult(RESULT_OK, new Intent().putExtra(MediaActivity.EXTRA_VIDEO_PATH, outputPath)
                .putExtra(MediaActivity.EXTRA_DURATION, durationMs));
        finish();
    }

    @Override
    public void onError(String error) {
        setRecording(false);
        message.setText(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.release();
    }
}
