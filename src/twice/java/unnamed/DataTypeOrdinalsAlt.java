/*
 * Maps DataType ordinals to case numbers in a different order from DataTypeOrdinals: TEXT 1, TABLE
 * 2, COLUMN 3, then INTEGER to DATE as 4 to 7.
 */
package unnamed;

// Ordinal lookup table for switching over DataType.
public final class DataTypeOrdinalsAlt {
   public static final int[] $SwitchMap$unnamed$DataType;

   static {
      // The two tables are not interchangeable; for example TEXT is case 1 here but case 3 there.
      int[] map = new int[DataType.values().length];
      try {
         map[DataType.TEXT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.TABLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[DataType.COLUMN.ordinal()] = 3;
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
