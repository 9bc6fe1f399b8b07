/*
 * Field-free predicate over any object that delegates test to IntentSanitizer.Builder.i and
 * composes through PredicateDefaults.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ObjectPredicate implements androidx.core.util.Predicate {
    @Override
    public final Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public final Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // No cast is made, so an object of any type, or null, goes directly to the call.
        return IntentSanitizer.Builder.i(obj);
    }
}
