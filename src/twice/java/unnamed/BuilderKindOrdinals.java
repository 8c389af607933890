/*
 * Maps SourceKind ordinals to switch case numbers: SQL to 1, BUILDER to 2, and every other kind to
 * 0.
 */
package unnamed;

// Ordinal lookup table for switching over SourceKind.
public final class BuilderKindOrdinals {
   public static final int[] $SwitchMap$unnamed$SourceKind;

   static {
      int[] map = new int[SourceKind.values().length];
      // A NoSuchFieldError here is ignored, so the next entry is still filled and this slot stays
      // 0.
      try {
         map[SourceKind.SQL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[SourceKind.BUILDER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$SourceKind = map;
   }
}
