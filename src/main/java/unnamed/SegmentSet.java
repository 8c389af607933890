/*
 * Holds three TextPosition objects, each created fresh in the constructor and exposed by getFirst,
 * getSecond and getThird; the final fields keep these references fixed.
 */
package unnamed;

public final class SegmentSet {

   private final TextPosition segment;

   public final TextPosition getFirst() {
      return this.segment;
   }

   private final TextPosition id;

   public final TextPosition getSecond() {
      return this.id;
   }

   private final TextPosition timestamp;

   public final TextPosition getThird() {
      return this.timestamp;
   }

   public SegmentSet() {
      segment = new TextPosition();
      id = new TextPosition();
      timestamp = new TextPosition();
   }
}
