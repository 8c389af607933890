/*
 * The private constructor means INSTANCE is created here once, and outside code cannot make
 * another instance.
 */
package unnamed;

/**
 * The "no highlight" variant of {@link Highlight}.
 */
public final class NoneHighlight implements Highlight {
   private NoneHighlight() {}

   @Override
   public String toString() {
      return "None";
   }

   @Override
   public int hashCode() {
      // A fixed hash keeps hashCode consistent with equals, which treats every NoneHighlight as
      // equal.
      return 1390124249;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof NoneHighlight)) return false;
      return true;
   }

   public static final NoneHighlight INSTANCE = new NoneHighlight();
}
