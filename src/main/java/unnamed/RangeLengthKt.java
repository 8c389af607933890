package unnamed;

import kotlin.ranges.IntRange;

/**
 * Length of a range, computed as last + 1 - first.
 */
public final class RangeLengthKt {
   private static final int computeLength(IntRange range) {
      // Inclusive count: 3..7 gives 5; an empty range 5..2 gives -2.
      return range.getLast() + 1 - range.getFirst();
   }

   public static final int length(IntRange range) {
      return computeLength(range);
   }
}
