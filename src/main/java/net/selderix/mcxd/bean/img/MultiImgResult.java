/*
 * Turns the loosely typed result map of the multi-image page into a list of picture strings,
 * falling back to params.images.
 */
package net.selderix.mcxd.bean.img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures the Flutter multi-image page returns (its "images", directly or inside "params").
 */
public class MultiImgResult {
    private final List<String> images = new ArrayList<>();

    public List<String> getImages() {
        return images;
    }

    @SuppressWarnings("unchecked")
    public static MultiImgResult transfer(HashMap<String, Object> result) {
        MultiImgResult multiImgResult = new MultiImgResult();
        Object images = result.get("images");
        // The fallback runs only when the top-level value is absent or null; a present value that
        // is not a list yields no pictures.
        if (images == null && result.get("params") instanceof Map) {
            images = ((Map<String, Object>) result.get("params")).get("images");
        }
        if (images instanceof List) {
            for (Object image : (List<Object>) images) {
                // Null entries are skipped and the rest are kept through toString, so ["a.jpg",
                // null] gives ["a.jpg"].
                if (image != null) {
                    multiImgResult.images.add(image.toString());
                }
            }
        }
        return multiImgResult;
    }
}
