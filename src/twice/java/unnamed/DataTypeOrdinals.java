/*
 * Maps DataType ordinals to switch case numbers: TABLE 1, COLUMN 2, TEXT 3, INTEGER 4, DECIMAL 5,
 * BOOLEAN 6, DATE 7. Any other constant stays at 0.
 */
package unnamed;

// Ordinal lookup table for switching over DataType.
public final class DataTypeOrdinals {
   public static final int[] $SwitchMap$unnamed$DataType;

   static {
      int[] map = new int[DataType.values().length];
      // Each entry has its own guard, so a NoSuchFieldError leaves only that slot at 0 and the
      // rest still fill.
      try {
         map[DataType.TABLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.COLUMN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.TEXT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.INTEGER.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.DECIMAL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.BOOLEAN.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.DATE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$DataType = map;
   }
}
