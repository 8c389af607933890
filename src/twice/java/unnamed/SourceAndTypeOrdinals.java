/*
 * Holds two case-number tables that are filled one after the other when the class loads. In the
 * SourceKind table SQL is 1, BUILDER is 2 and every other kind is 0. The DataType table maps
 * INTEGER, DECIMAL, TEXT, DATE, BOOLEAN, TABLE and COLUMN to 1 through 7.
 */
package unnamed;

// Ordinal lookup tables for switching over SourceKind and DataType.
public final class SourceAndTypeOrdinals {
   public static final int[] $SwitchMap$unnamed$SourceKind;
   public static final int[] $SwitchMap$unnamed$DataType;

   static {
      // Sized from values(), so there is one slot per SourceKind and unlisted kinds default to 0.
      int[] kindMap = new int[SourceKind.values().length];
      try {
         kindMap[SourceKind.SQL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         kindMap[SourceKind.BUILDER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$SourceKind = kindMap;
      // This table orders the types differently from DataTypeOrdinals; for example INTEGER is case
      // 1 here but 4 there.
      int[] typeMap = new int[DataType.values().length];
      // Each entry is guarded on its own, so a NoSuchFieldError leaves only that slot at 0.
      try {
         typeMap[DataType.INTEGER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.DECIMAL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.TEXT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.DATE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.BOOLEAN.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.TABLE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         typeMap[DataType.COLUMN.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$DataType = typeMap;
   }
}
