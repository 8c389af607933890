/*
 * Singleton exposing two fixed durations in milliseconds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class Intervals {
    public static final Intervals INSTANCE = new Intervals();

    private Intervals() {
    }

    /**
     * 20 minutes is 1,200,000 ms.
     */
    private static final long IDLE_TIMEOUT = TimeUnit.MINUTES.toMillis(20);

    public final long getIdleTimeout() {
        return IDLE_TIMEOUT;
    }

    /**
     * One hour is 3,600,000 ms.
     */
    private static final long LONG_TIMEOUT = TimeUnit.HOURS.toMillis(1);

    public final long getLongTimeout() {
        return LONG_TIMEOUT;
    }
}
