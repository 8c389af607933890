/*
 * Progress form that carries only a count of bytes read and no total, with value equality on that
 * count.
 */
package unnamed;

public final class TotalUnknown implements ReadProgress {
   private final long bytesRead;

   public TotalUnknown(long bytesRead) {
      this.bytesRead = bytesRead;
   }

   @Override
   public String toString() {
      return "TotalUnknown(bytesRead=" + this.bytesRead + ")";
   }

   @Override
   public int hashCode() {
      // Long.hashCode XORs the high and low 32 bits, so small counts such as 5 hash to themselves.
      int result = Long.hashCode(this.bytesRead);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      // The same instance is equal at once; otherwise only another TotalUnknown with the same byte
      // count is equal.
      if (this != other) {
         if (other instanceof TotalUnknown) {
            TotalUnknown that = (TotalUnknown)other;
            if (this.bytesRead == that.bytesRead) {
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
