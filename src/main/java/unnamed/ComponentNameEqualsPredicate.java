/*
 * Matches objects equal to one fixed ComponentName, and exposes and, negate and or through
 * PredicateDefaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentNameEqualsPredicate implements androidx.core.util.Predicate {
  public final ComponentName componentName;

  public ComponentNameEqualsPredicate(ComponentName componentName) {
    this.componentName = componentName;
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
    // Equality follows ComponentName.equals, so a null argument yields false, while a null stored
    // name throws NullPointerException.
    return this.componentName.equals((ComponentName) obj);
  }
}
