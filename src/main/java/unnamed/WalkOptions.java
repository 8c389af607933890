/*
 * Immutable settings for a scene graph walk: how many levels to descend, whether to keep only
 * interactive nodes, and whether to report node bounds. The constructor rejects any depth below 1,
 * so every instance can be walked. Value equality, hashing and toString cover all three fields.
 */
package unnamed;

/**
 * How to walk a scene graph.
 *
 * @property depth How many levels to descend from the root, at least 1.
 * @property interactiveOnly Whether the walk is limited to interactive nodes.
 * @property includeBounds Whether to include each node's bounds.
 */
public final class WalkOptions {
   private final int depth;

   private final boolean interactiveOnly;

   private final boolean includeBounds;

    public WalkOptions(int depth, boolean interactiveOnly, boolean includeBounds) {
        this.depth = depth;
        this.interactiveOnly = interactiveOnly;
        this.includeBounds = includeBounds;
        // Runs after assignment and throws before the constructor returns, so a depth of 0 or a
        // negative depth never yields an object. A depth of 1 is the smallest accepted.
        if (!(this.depth >= 1)) {
            String message = "the depth of a scene graph walk must be at least 1, and was " + this.depth;
            throw new IllegalArgumentException(message.toString());
        }
    }

   public final int getDepth() {
      return depth;
   }

   public final boolean getInteractiveOnly() {
      return interactiveOnly;
   }

   public final boolean getIncludeBounds() {
      return includeBounds;
   }

   public String toString() {
      StringBuilder builder = (new StringBuilder())
         .append("WalkOptions(depth=").append(depth)
         .append(", interactiveOnly=").append(interactiveOnly)
         .append(", includeBounds=").append(includeBounds).append(")");
      return builder.toString();
   }

   public int hashCode() {
      // Folds the fields in order with factor 31, using Boolean.hashCode values 1231 for true and
      // 1237 for false. Depth 2, interactiveOnly true and includeBounds false give (2 * 31 + 1231)
      // * 31 + 1237 = 41320.
      return ((Integer.hashCode(depth)* 31 + Boolean.hashCode(interactiveOnly))* 31) + Boolean.hashCode(includeBounds);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WalkOptions)) {
         return false;
      } else {
         WalkOptions that = (WalkOptions)other;
         // Two options are equal exactly when all three fields match, which stays consistent with
         // hashCode.
         if(depth != that.depth) {
            return false;
         } else if(interactiveOnly != that.interactiveOnly) {
            return false;
         } else if(includeBounds != that.includeBounds) {
            return false;
         } else {
            return true;
         }
      }
   }
}
