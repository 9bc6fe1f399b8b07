package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Builds an Android LocaleList from an array of Locale objects.
 */
public abstract class LocaleLists {
  public static LocaleList createLocaleList(Locale[] list) {
    return new LocaleList(list);
  }
}
