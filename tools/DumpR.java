import java.lang.reflect.*;
/** Prints every public android.R resource of the SDK jar on the class path: type, name, id. */
public class DumpR {
  public static void main(String[] a) throws Exception {
    String[] types = {"anim","animator","array","attr","bool","color","dimen","drawable","fraction","id","integer","interpolator","layout","menu","mipmap","plurals","raw","string","style","transition","xml"};
    for (String t : types) {
      Class<?> c = Class.forName("android.R$" + t);
      for (Field f : c.getDeclaredFields())
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class)
          System.out.printf("%s %s 0x%08x%n", t, f.getName(), f.getInt(null));
    }
  }
}
