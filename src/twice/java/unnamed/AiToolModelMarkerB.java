/*
 * An annotation-like Serializable2 value: equal to every Serializable2, with hash 0, and
 * annotationType reports Serializable2.class.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AiToolModelMarkerB implements Serializable2 {
   public final boolean equals(@Nullable Object other) {
      // Any Serializable2 compares equal, whatever its class; anything else, null included, does
      // not.
      if (!(other instanceof Serializable2)) {
         return false;
      } else {
         Serializable2 it = (Serializable2)other;
         return true;
      }
   }

   public final int hashCode() {
      // A constant 0 keeps hashCode consistent with equals treating every Serializable2 as equal.
      return 0;
   }

   @NotNull
   public final String toString() {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
   }

   @NotNull
   public final Class annotationType() {
      return Serializable2.class;
   }
}
