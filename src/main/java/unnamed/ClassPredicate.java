/*
 * Adapts a class and a predicate into an androidx Predicate. Its test delegates to
 * IntentSanitizer.Builder.e, while and, negate and or each pass this object to PredicateDefaults.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ClassPredicate implements androidx.core.util.Predicate {
    public final Predicate predicate;
    public final Class type;

    public ClassPredicate(Class type, Predicate predicate) {
        this.type = type;
        this.predicate = predicate;
    }

    @Override
    public final androidx.core.util.Predicate and(androidx.core.util.Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public final androidx.core.util.Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public final androidx.core.util.Predicate or(androidx.core.util.Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // No cast is made here; the raw object goes to the call as is, along with both stored
        // fields.
        return IntentSanitizer.Builder.e(this.type, this.predicate, obj);
    }
}
