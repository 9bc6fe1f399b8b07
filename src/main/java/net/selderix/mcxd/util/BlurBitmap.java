/*
 * Blurs cheaply in three steps: it shrinks the picture to an eighth per side, averages each pixel
 * over a 7x7 window, and scales back up with filtering.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurBitmap {

    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    /** A blurred copy of the picture (scaled down, box-blurred, scaled back up). */
    public static Bitmap blur(Context context, Bitmap source) {
        // At least 1, so a 20x5 picture becomes 2x1 instead of 2x0.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int yy = y + dy;
                    // Neighbours outside the picture are skipped and n counts only the ones used,
                    // so a corner pixel averages 16 pixels, not 49; n is never 0.
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int p = pixels[yy * width + xx];
                        // The unsigned shift keeps alpha between 0 and 255 for opaque pixels.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
