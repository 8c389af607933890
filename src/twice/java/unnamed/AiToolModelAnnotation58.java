/*
 * Runtime instance of the member-less Serializable2 annotation. It equals any Serializable2
 * instance, and its hash code is 0, which matches the Annotation contract for an annotation with
 * no members. Its string form is fixed annotation text.
 */
package unnamed;

import java.lang.annotation.Annotation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AiToolModelAnnotation58 implements Serializable2 {
   public AiToolModelAnnotation58() {
   }

   @Override
   public final boolean equals(@Nullable Object other) {
      if (!(other instanceof Serializable2)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return 0;
   }

   @Override
   @NotNull
   public final String toString() {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
   }

   @Override
   @NotNull
   public final Class<? extends Annotation> annotationType() {
      // Reports Serializable2 as the annotation type, so reflection treats this object as that
      // annotation.
      return Serializable2.class;
   }
}
