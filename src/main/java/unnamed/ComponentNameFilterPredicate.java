/*
 * Stateless predicate that tests a ComponentName through IntentSanitizer.Builder.j and composes
 * with others through PredicateDefaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNameFilterPredicate implements androidx.core.util.Predicate {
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
        // With no fields, the result depends only on the argument and this call; the cast rejects
        // other types with ClassCastException.
        return IntentSanitizer.Builder.j((ComponentName) obj);
    }
}
