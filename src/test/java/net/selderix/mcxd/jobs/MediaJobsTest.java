package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MEDIA: video and attachments. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void media2_uploadVideoRouteOpensTheAlbum() {
        FlutterHost.open("/more");

        Intent next = FlutterHost.pushNative("/uploadVideo", new HashMap<>(Collections.singletonMap("type", 1)));

        assertEquals(2000, next.getIntExtra("min_video_duration", 0));
    }
}
