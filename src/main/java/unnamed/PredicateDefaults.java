package unnamed;

import androidx.core.util.Predicate;

/**
 * The and, or and negate that the predicates in this package hand on to; each returns a new
 * predicate built from the given ones.
 */
public abstract class PredicateDefaults {

    public static Predicate and(Predicate predicate, Predicate other) {
        return obj -> predicate.test(obj) && other.test(obj);
    }

    public static Predicate or(Predicate predicate, Predicate other) {
        return obj -> predicate.test(obj) || other.test(obj);
    }

    public static Predicate negate(Predicate predicate) {
        return obj -> !predicate.test(obj);
    }
}
