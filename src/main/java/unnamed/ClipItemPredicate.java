/*
 * Wraps a java.util.function.Predicate over ClipData items as an androidx Predicate, letting and,
 * negate and or build combinations through PredicateDefaults.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

public final class ClipItemPredicate implements androidx.core.util.Predicate {
    public final java.util.function.Predicate predicate;

    public ClipItemPredicate(java.util.function.Predicate predicate) {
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
        // Because of the cast, any object that is not a ClipData.Item, other than null, throws
        // ClassCastException before the wrapped predicate runs.
        return this.predicate.test((ClipData.Item) obj);
    }
}
