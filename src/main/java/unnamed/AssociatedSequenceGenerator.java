/*
 * Plugs into the generator engine as a named generator whose generate call forwards to
 * generateValue, which yields null for every table and column, so each generated cell gets a null
 * value. toString supplies the display name "Associated Sequence Generator".
 */
package unnamed;

import com.alravia.dbschema.generator.engine.generators.Generator;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.GeneratorTable;

public final class AssociatedSequenceGenerator extends Generator {


   public AssociatedSequenceGenerator(int maxRows, int scale) {
      super(maxRows, scale);
   }

   public Boolean generateValue(GeneratorTable table, Column column) {
      return null;
   }

   @Override
   public String toString() {
      return "Associated Sequence Generator";
   }

   @Override
   public Object generate(GeneratorTable table, Column column) {
      return this.generateValue(table, column);
   }
}
