/*
 * Creates a BlendModeColorFilter that applies the given color with the given blend mode.
 */
package unnamed;

import android.graphics.BlendModeColorFilter;

public abstract class ColorFilterFactory {
  public static BlendModeColorFilter createBlendModeColorFilter(int color, android.graphics.BlendMode mode) {
    return new BlendModeColorFilter(color, mode);
  }
}
