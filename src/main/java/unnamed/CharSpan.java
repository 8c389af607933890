/*
 * Immutable pair of start and end character positions with field-wise equality, hashing and a
 * readable toString; nothing enforces an order between the two.
 */
package unnamed;

public final class CharSpan {
   private final int fromCharacter;
   private final int toCharacter;

   public CharSpan(int fromCharacter, int toCharacter) {
      this.fromCharacter = fromCharacter;
      this.toCharacter = toCharacter;
   }

   public final int getFromCharacter() {
      return this.fromCharacter;
   }

   public final int getToCharacter() {
      return this.toCharacter;
   }

   @Override
   public String toString() {
      return "CharSpan(fromCharacter=" + this.fromCharacter + ", toCharacter=" + this.toCharacter + ")";
   }

   @Override
   public int hashCode() {
      // Combines both positions, e.g. span (2, 5) hashes to 2 * 31 + 5 = 67.
      int result = Integer.hashCode(this.fromCharacter) * 31 + Integer.hashCode(this.toCharacter);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      // The same instance is equal at once; otherwise only another CharSpan with both positions
      // matching is equal, and null or any other type gives false.
      if (this != other) {
         if (other instanceof CharSpan) {
            CharSpan that = (CharSpan)other;
            if (this.fromCharacter == that.fromCharacter && this.toCharacter == that.toCharacter) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
