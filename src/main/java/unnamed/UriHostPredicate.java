/*
 * Holds one string and checks Uri values with it through IntentSanitizer.Builder.n, and combines
 * with other predicates through PredicateDefaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriHostPredicate implements androidx.core.util.Predicate {
    public final String value;

    public UriHostPredicate(String str) {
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
        // A non-Uri argument fails at the cast with ClassCastException, while null reaches the
        // call together with the stored string.
        return IntentSanitizer.Builder.n(this.value, (Uri) obj);
    }
}
