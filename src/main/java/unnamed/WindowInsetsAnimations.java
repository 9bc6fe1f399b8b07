package unnamed;

import android.view.WindowInsetsAnimation;

/**
 * Creates a WindowInsetsAnimation for the given insets type mask, interpolator and duration in
 * milliseconds.
 */
public abstract class WindowInsetsAnimations {

  public static WindowInsetsAnimation createAnimation(int typeMask, android.view.animation.Interpolator interpolator, long durationMillis) {
    return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
  }

}
