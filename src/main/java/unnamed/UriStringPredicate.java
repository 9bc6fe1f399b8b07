/*
 * Keeps a string and tests Uri values with it through IntentSanitizer.Builder.g, and delegates
 * and, negate and or to PredicateDefaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriStringPredicate implements androidx.core.util.Predicate {
    public final String value;

    public UriStringPredicate(String str) {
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
        // The argument is cast to Uri first, so other types throw ClassCastException before the
        // call gets the stored value and the Uri.
        return IntentSanitizer.Builder.g(this.value, (Uri) obj);
    }
}
