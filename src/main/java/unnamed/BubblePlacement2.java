/*
 * Immutable value that records where a bubble goes: its x and y position, the x position of its
 * tail, and whether the tail sits at the bottom. Equality and hashing cover all four fields in
 * constructor order. The component methods return the same fields as the getters, in that same
 * order.
 */
package unnamed;

public final class BubblePlacement2 {
   private final double x;

   private final double y;

   private final double tailX;

   private final boolean tailAtBottom;

   public BubblePlacement2(double x, double y, double tailX, boolean tailAtBottom) {
      this.x = x;
      this.y = y;
      this.tailX = tailX;
      this.tailAtBottom = tailAtBottom;
   }

   public final double getX() { return this.x; }
   public final double getY() { return this.y; }
   public final double getTailX() { return this.tailX; }
   public final boolean getTailAtBottom() { return this.tailAtBottom; }

   public final double component1 () {
      return this.x;
   }

   public final double component2 () {
      return this.y;
   }

   public final double component3 () {
      return this.tailX;
   }

   public final boolean component4 () {
      return this.tailAtBottom;
   }

   public String toString() {
      return "BubblePlacement(x=" + this.x + ", y=" + this.y + ", tailX=" + this.tailX + ", tailAtBottom=" + this.tailAtBottom + ")";
   }

   /**
    * Each field is folded in with multiplier 31, in constructor order. Double.hashCode works from
    * the double's bit pattern, so it agrees with the Double.compare checks in equals.
    */
   public int hashCode() {
      int result = Double.hashCode(this.x);
      result = result * 31 + Double.hashCode(this.y);
      result = result * 31 + Double.hashCode(this.tailX);
      result = result * 31 + Boolean.hashCode(this.tailAtBottom);
      return result;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof BubblePlacement2)) {
         return false;
      } else {
         BubblePlacement2 that = (BubblePlacement2)other;
         // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
         // which matches hashCode.
         if(Double.compare(this.x, that.x) != 0) {
            return false;
         } else if(Double.compare(this.y, that.y) != 0) {
            return false;
         } else if(Double.compare(this.tailX, that.tailX) != 0) {
            return false;
         } else if(this.tailAtBottom != that.tailAtBottom) {
            return false;
         } else {
            return true;
         }
      }
   }
}
