package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;

/**
 * Starts a ShortcutInfo.Builder for the given context and shortcut id.
 */
public abstract class ShortcutInfoBuilders {
  public static ShortcutInfo.Builder createBuilder(Context context, String id) {
    return new ShortcutInfo.Builder(context, id);
  }
}
