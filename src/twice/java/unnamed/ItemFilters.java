/*
 * Checks a BiChannel field against a DataTable.
 */
package unnamed;

public final class ItemFilters {
   /**
    * Returns true if the field has no name, if the name is a placeholder, or if the table has a
    * column with that name. Only a real name with no matching column gives false.
    */
   private static final boolean checkHidden(BiChannel field, DataTable table) {
      String name = field.getField();
      if (name == null) {
         return true;
      } else {
         String fieldName = name;
         return FieldPlaceholdersKt.isPlaceholder(fieldName) || table.findColumnIndex(fieldName) != null;
      }
   }

   public static final boolean isHidden(BiChannel field, DataTable table) {
      return checkHidden(field, table);
   }
}
