package unnamed;

import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Takes a platform plugin delegate and a flag, but its empty body ignores both.
 */
public abstract class PlatformPluginHelper {

  public static void applyPluginDelegate(PlatformPlugin.PlatformPluginDelegate delegate, boolean mContextActivity) {
  }

}
