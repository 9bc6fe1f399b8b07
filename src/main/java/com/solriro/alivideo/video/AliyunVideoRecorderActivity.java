// Stand-in for the Aliyun short-video recorder screen: the recorder SDK (camera capture, beauty
// filters, encoding, upload) cannot run here, so the screen says so and returns RESULT_CANCELED.
package com.solriro.alivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoRecorderActivity extends Activity {

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoRecorderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Video recording is not available in this build.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
