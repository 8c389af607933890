/*
 * Runtime instance of the Serializable2 annotation; annotationType reports Serializable2, and
 * toString prints a fixed annotation-style text.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AiToolModelStub2 implements Serializable2 {
   /**
    * Equal to any Serializable2 object because no member values are compared, and hashCode returns
    * 0 to agree.
    */
   public boolean equals(Object other) {
      if(!(other instanceof Serializable2)) {
         return false;
      } else {
         Serializable2 model = (Serializable2)other;
         return true;
      }
   }

   public int hashCode() {
      return 0;
   }

   public String toString() {
      return "@com.alravia.dbschema.ai.tool.schema.AiToolModel()";
   }

   public Class<? extends Annotation> annotationType() {
      return Serializable2.class;
   }
}
