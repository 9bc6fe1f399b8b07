/*
 * Stores a string and tests ComponentName values against it through IntentSanitizer.Builder.c,
 * with composition delegated to PredicateDefaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentAllowPredicate implements androidx.core.util.Predicate {
    public final String value;

    public ComponentAllowPredicate(String str) {
        this.value = str;
    }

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
        // The cast comes first, so a non-ComponentName argument fails with ClassCastException;
        // null passes the cast and reaches the call unchanged.
        return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
    }
}
