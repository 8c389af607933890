/*
 * Value handle that names an element only by its integer id. Two references are equal exactly when
 * their ids match, and hashing uses the id alone.
 */
package unnamed;

/**
 * A handle that refers to an element by its id.
 *
 * @property targetId The id of the referenced element.
 */
public final class TargetReference implements ElementHandle {
   private final int targetId;

    public TargetReference(int targetId) {
        this.targetId = targetId;
    }

   public final int getTargetId() {
      return targetId;
   }

   /**
    * The printed label is Reference rather than the class name, so an id of 7 prints as
    * Reference(targetId=7).
    */
   public String toString() {
      StringBuilder builder = (new StringBuilder())
         .append("Reference(targetId=").append(targetId)
         .append(")");
      return builder.toString();
   }

   public int hashCode() {
      // Integer.hashCode returns the int unchanged, so id 7 hashes to 7, in step with equals.
      return Integer.hashCode(this.targetId);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TargetReference)) {
         return false;
      } else {
         TargetReference that = (TargetReference)other;
         if (this.targetId != that.targetId) {
            return false;
         } else {
            return true;
         }
      }
   }
}
