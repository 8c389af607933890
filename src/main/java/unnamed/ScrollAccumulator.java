package unnamed;

/**
 * Turns scroll deltas into whole rows, keeping the fractional remainder between small deltas.
 */
public final class ScrollAccumulator {
   private double remainder;

   public ScrollAccumulator() {
   }

   /**
    * Returns a signed row count; for example, 0.3 gives 0 and then another 0.3 gives 0 with 0.6
    * still kept.
    */
   public final int accumulate(double deltaY) {

      int rows;
      // Large deltas scroll at least one row at once; small ones add up until they make a whole row.
      if (Math.abs(deltaY) >= 0.5) {
         // Any delta of 0.5 or more moves at least one row, so 0.7 gives 1 and 2.9 gives 2.
         rows = Math.max(1, (int) Math.abs(deltaY));
         return deltaY > 0.0 ? rows : -rows;
      } else {
         remainder += deltaY;
         // Truncation toward zero keeps the fractional part in the remainder for both signs.
         rows = (int) remainder;
         remainder -= (double) rows;
         return rows;
      }
   }


   public static final EmptyCompanion7 Companion = EmptyCompanion7.INSTANCE;
}
