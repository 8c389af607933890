/*
 * Runtime instance of the VideoOnly annotation. Its annotationType reports VideoOnly, and toString
 * prints a fixed annotation-style text.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class VideoOnlyLiteral implements VideoOnly {
   /**
    * Any VideoOnly object counts as equal because no member values are compared, and hashCode
    * stays 0 to agree.
    */
   public boolean equals(Object other) {
      if(!(other instanceof VideoOnly)) {
         return false;
      } else {
         VideoOnly marker = (VideoOnly)other;
         return true;
      }
   }

   public int hashCode() {
      return 0;
   }

   public String toString() {
      return "@com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly()";
   }

   public Class<? extends Annotation> annotationType() {
      return VideoOnly.class;
   }
}
