/*
 * Maps SourceKind ordinals to case numbers: BUILDER 1, SQL 2, SQL_ON_CONNECTION 3, and every other
 * kind 0. The numbering differs from BuilderKindOrdinals, where SQL is 1.
 */
package unnamed;

// Ordinal lookup table for switching over SourceKind.
public final class SourceKindOrdinals {
   public static final int[] $SwitchMap$unnamed$SourceKind;

   static {
      int[] map = new int[SourceKind.values().length];
      try {
         map[SourceKind.BUILDER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[SourceKind.SQL.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[SourceKind.SQL_ON_CONNECTION.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$SourceKind = map;
   }
}
