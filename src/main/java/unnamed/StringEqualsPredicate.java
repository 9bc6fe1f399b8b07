package unnamed;

import androidx.core.util.Predicate;

/**
 * Matches strings equal to one stored value, and composes with other predicates through
 * PredicateDefaults.
 */
public final class StringEqualsPredicate implements androidx.core.util.Predicate {
    public final String value;

    public StringEqualsPredicate(String str) {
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
        // A null argument gives false, a non-String throws ClassCastException, and a null stored
        // value throws NullPointerException.
        return this.value.equals((String) obj);
    }
}
