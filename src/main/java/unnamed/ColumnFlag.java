/*
 * Immutable pair of a schema column and a boolean flag, both fixed at construction and read back
 * through getters.
 */
package unnamed;

import com.alravia.dbschema.schema.Column;

final class ColumnFlag {

   private final Column column;
   private final boolean flag;


   public ColumnFlag(Column column, boolean flag) {
      this.column = column;
      this.flag = flag;
   }

   public final Column getColumn() {
      return this.column;
   }

   public final boolean getFlag() {
      return this.flag;
   }
}
