package com.solriro.common.fresco;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Fresco cache helpers.
 */
public class FrescoUtils {

    /**
     * Puts a local file (an image just uploaded) into Fresco's disk cache under the url and the
     * small-image url it will be fetched by, so the image shows without downloading it again.
     */
    public static void setCachedImageOnDisk(String url, String smallUrl, File file) {
        for (String each : new String[]{url, smallUrl}) {
            if (each == null || each.isEmpty() || file == null || !file.exists()) {
                continue;
            }
            CacheKey key = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(each)), null);
            try {
                ImagePipelineFactory.getInstance().getMainFileCache()
                        .insert(key, out -> Files.copy(file.toPath(), out));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
