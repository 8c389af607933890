/*
 * Hand-written instance of the member-less AiToolModel annotation; it equals any AiToolModel and
 * hashes to 0, as the Annotation contract gives with no members.
 */
package unnamed;

public final class AiToolModelAnnotation123 implements AiToolModel {
   
   @Override
   public final boolean equals(Object o) {
      if (!(o instanceof AiToolModel)) return false;
      var t = (AiToolModel)o;
      return true;
   }
   
   @Override
   public final int hashCode() {
      return 0;
   }
   
   @Override
   public final String toString() {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
   }
   
   @Override
   public final Class annotationType() {
      return AiToolModel.class;
   }
}
