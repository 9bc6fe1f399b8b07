/*
 * Adapts a plain Clock into a MonotonicClock and reads monotonic time in milliseconds.
 */
package unnamed;

import com.facebook.common.time.Clock;
import com.facebook.common.time.MonotonicClock;

import java.util.concurrent.TimeUnit;

public abstract class MonotonicClocks {
  public static MonotonicClock wrapAsMonotonic(Clock clock) {
    return new MonotonicClock.MonotonicClockWrapper(clock, null);
  }

  public static long nowMillis(MonotonicClock clock) {
    // The conversion truncates, so 2_999_999 ns gives 2 ms.
    return TimeUnit.NANOSECONDS.toMillis(clock.nowNanos());
  }
}
