package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The class metadata that the Flutter order-detail activities carry; the values stay as written
 * and nothing reads them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassMetadata {
    int[] version() default {};

    String[] data() default {};

    String[] strings() default {};
}
