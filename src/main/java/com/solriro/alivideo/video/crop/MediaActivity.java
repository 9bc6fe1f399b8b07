// Stand-in for the Aliyun short-video album and crop screen: importing and cropping a video needs
// the short-video SDK, which cannot run here, so the screen says so and returns RESULT_CANCELED.
package com.solriro.alivideo.video.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MediaActivity extends Activity {

    public static void goToMedia(Activity activity) {
        activity.startActivity(new Intent(activity, MediaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Importing a video is not available in this build.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
