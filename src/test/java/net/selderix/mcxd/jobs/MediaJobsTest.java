package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.helper.UploadImgHelper;
import net.selderix.mcxd.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void media3_aPhotoIsScaledToAJpegBeforeItIsQueued() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        File scaled = Util.scaleImage(RuntimeEnvironment.getApplication(), photo, "sku_9_red", false);

        assertNotEquals(photo, scaled);
        assertEquals(750, BitmapFactory.decodeFile(scaled.getPath()).getWidth());
    }
}
