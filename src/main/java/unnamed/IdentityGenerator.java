/*
 * Generator that plugs into the engine under the name "Identity Generator"; generate forwards to
 * generateValue, which returns null for every table and column, so each generated value is null.
 */
package unnamed;

import com.alravia.dbschema.generator.engine.generators.Generator;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.GeneratorTable;

public final class IdentityGenerator extends Generator {


   public IdentityGenerator(int maxRows, int scale) {
      super(maxRows, scale);
   }

   public Boolean generateValue(GeneratorTable table, Column column) {
      return null;
   }

   @Override
   public String toString() {
      return "Identity Generator";
   }

   @Override
   public Object generate(GeneratorTable table, Column column) {
      return this.generateValue(table, column);
   }
}
