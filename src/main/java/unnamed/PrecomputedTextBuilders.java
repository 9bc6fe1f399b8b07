package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Starts a PrecomputedText.Params.Builder from a TextPaint, ready for further settings before
 * build.
 */
public abstract class PrecomputedTextBuilders {
  public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
