/*
 * Immutable range of positions used as a Caret. Construction guarantees that from is never
 * negative and to is never before from, and equality, hashing and toString cover both ends.
 */
package unnamed;

/**
 * A selected range.
 *
 * @property from The start of the range, never negative.
 * @property to The end of the range, never before from.
 */
public final class Selection implements Caret {
   private final int from;

   private final int to;

    public Selection(int from, int to) {
        this.from = from;
        this.to = to;
        // The checks run after assignment but before the constructor returns, so an invalid
        // instance never escapes. Selection(3, 3) is an empty but valid range, while Selection(5,
        // 2) throws.
        if (!(this.from >= 0)) {
            throw new IllegalArgumentException("selection from must not be negative, got " + this.from);
        }
        if (!(this.to >= this.from)) {
            throw new IllegalArgumentException("selection to (" + this.to + ") must not be before from (" + this.from + ")");
        }
    }

   public final int getFrom() {
      return from;
   }

   public final int getTo() {
      return to;
   }

   public String toString() {
      StringBuilder builder = (new StringBuilder())
         .append("Selection(from=").append(from)
         .append(", to=").append(to).append(")");
      return builder.toString();
   }

   public int hashCode() {
      // Combines both ends with factor 31, so Selection(2, 5) hashes to 2 * 31 + 5 = 67. This
      // agrees with equals, which compares the fields one by one.
      return Integer.hashCode(this.from)* 31 + Integer.hashCode(this.to);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Selection)) {
         return false;
      } else {
         Selection that = (Selection)other;
         if (this.from != that.from) {
            return false;
         } else if (this.to != that.to) {
            return false;
         } else {
            return true;
         }
      }
   }
}
