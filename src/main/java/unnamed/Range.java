/*
 * Immutable closed interval of doubles with a midpoint and an inclusive membership test.
 */
package unnamed;

public final class Range {
   private final double start;
   private final double end;

   public Range(double start, double end) {
      this.start = start;
      this.end = end;
   }

   public final double getStart() {
      return this.start;
   }

   public final double getEnd() {
      return this.end;
   }

   public final double getCenter() {
      return (this.start + this.end) / (double)2.0F;
   }

   public final boolean contains(double value) {
      double start = this.start;
      // Both ends are inclusive: for start 2 and end 5, both 2 and 5 pass. When start exceeds end,
      // or value is NaN, the result is false.
      return value <= this.end ? start <= value : false;
   }
}
