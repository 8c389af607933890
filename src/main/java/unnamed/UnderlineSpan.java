/*
 * Immutable pair of start and end character positions with value-based equality, hashing and a
 * string form.
 */
package unnamed;

public final class UnderlineSpan {

   private final int start;

   private final int end;

   public UnderlineSpan(int startCharacter, int endCharacter) {
      start = startCharacter;
      end = endCharacter;
   }

   public final int getStart() {
      return start;
   }

   public final int getEnd() {
      return end;
   }

   /**
    * The string form labels the fields startCharacter and endCharacter, matching the constructor
    * parameters.
    */
   public String toString() {
      return "UnderlineSpan(" + "startCharacter=" + start + ", " + "endCharacter=" + end + ')';
   }

   /**
    * Computed as start*31+end, so (4,10) gives 134; equal spans always hash alike.
    */
   public int hashCode() {
      return Integer.hashCode(start) * 31 + Integer.hashCode(end);
   }

   public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof UnderlineSpan that)) return false;
      if (start != that.start) return false;
      if (end != that.end) return false;
      return true;
   }
}
