/*
 * Annotation object of type Serializable2 whose text form is an AiToolModel annotation with no
 * arguments.
 */
package unnamed;

public final class AiToolModelAnnotation11 implements Serializable2 {
   /**
    * Equality holds for any Serializable2 instance because there are no member values.
    */
   public final boolean equals(Object other) {
      if (!(other instanceof Serializable2)) {
         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return 0;
   }

   public final String toString() {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
   }

   public final Class annotationType() {
      return Serializable2.class;
   }
}
