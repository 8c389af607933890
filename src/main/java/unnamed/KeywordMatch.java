/*
 * Immutable pair of start and end character positions with value-based equality, hashing and a
 * readable string form.
 */
package unnamed;

public final class KeywordMatch {

   private final int start;

   private final int end;

   public KeywordMatch(int startCharacter, int endCharacter) {
      start = startCharacter;
      end = endCharacter;
   }

   public final int getStart() {
      return start;
   }

   public final int getEnd() {
      return end;
   }

   public String toString() {
      return "KeywordMatch(" + "start=" + start + ", " + "end=" + end + ')';
   }

   /**
    * Computed as start*31+end, so (2,5) gives 67; equal matches compare both fields and therefore
    * always hash alike.
    */
   public int hashCode() {
      return Integer.hashCode(start) * 31 + Integer.hashCode(end);
   }

   public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof KeywordMatch that)) return false;
      if (start != that.start) return false;
      if (end != that.end) return false;
      return true;
   }
}
