/*
 * Computes a single expiry value one minute after Clock.INSTANCE.now() and returns that same value
 * on every call.
 */
package unnamed;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class CacheExpiry {
    private static final long EXPIRY;

    static {
        // The clock is read only here, during class initialization, so the expiry never moves
        // later.
        long base = Clock.INSTANCE.now();
        Duration.Companion companion = Duration.Companion;
        EXPIRY = Duration.plus_LRDsOJo(base, DurationKt.toDuration(1, DurationUnit.MINUTES));
    }

    public static final long getExpiry() {
        return EXPIRY;
    }
}
