/*
 * Exclusive end of an IntRange, never below its first; e.g. 3..7 gives 8, and empty 5..2 gives 5.
 */
package unnamed;

import kotlin.ranges.IntRange;

public final class RangeEndKt {
   private static final int computeEnd(IntRange range) {
      return Math.max(range.getFirst(), range.getLast() + 1);
   }

   public static final int end(IntRange range) {
      return computeEnd(range);
   }
}
