/*
 * Divides a count by a total as doubles and clamps the quotient into 0.0 to 1.0.
 */
package unnamed;

import kotlin.ranges.RangesKt;

public final class RatioKt {
    private static final double clampedRatio(long value, long total) {
        // For example, 3 of 4 gives 0.75, and 5 of 4 is clamped to 1.0.
        return RangesKt.coerceIn((double)value / (double)total, 0.0, 1.0);
    }

    public static final double ratio(long n, long total) {
        return RatioKt.clampedRatio(n, total);
    }
}
