package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.helper.UploadImgHelper;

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

    @Test
    public void media3_colourImagesAreQueuedForUploadOnTheDartSide() {
        UploadImgHelper.uploadLater(Collections.singletonMap("sku_9_red.jpg", "/cache/red.jpg"), null);

        Map<?, ?> params = (Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/image", "uploadLater").arguments();
        assertEquals(Collections.singletonMap("sku_9_red.jpg", "/cache/red.jpg"), params.get("images"));
        assertEquals(1, params.get("isCover"));
    }
}
