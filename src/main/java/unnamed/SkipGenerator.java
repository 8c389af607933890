/*
 * Generator named "Skip" whose generate result is always null for any table and column. It passes
 * through skipValue, which returns null unconditionally. The seed and increment go to the base
 * Generator unchanged.
 */
package unnamed;

import com.alravia.dbschema.generator.engine.generators.Generator;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.GeneratorTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SkipGenerator extends Generator {

   public SkipGenerator(int seed, int increment) {
      super(seed, increment);
   }

   @Nullable
   public Boolean skipValue(@NotNull GeneratorTable table, @NotNull Column column) {
      return null;
   }

   @Override
   @NotNull
   public String toString() {
      return "Skip";
   }

   @Override
   @Nullable
   public Object generate(@NotNull GeneratorTable table, @NotNull Column column) {
      return this.skipValue(table, column);
   }
}
