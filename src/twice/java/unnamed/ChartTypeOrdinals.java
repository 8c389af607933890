package unnamed;

// Ordinal lookup table for switching over ChartType.
public final class ChartTypeOrdinals {
   public static final int[] $SwitchMap$unnamed$ChartType;

   static {
      // Sized from values(), so there is exactly one slot per constant.
      int[] map = new int[ChartType.values().length];
      // Each entry is guarded on its own, so a NoSuchFieldError skips only that constant and its
      // slot stays 0.
      try {
         map[ChartType.PIE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartType.LINE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartType.AREA.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartType.BAR.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartType.SCATTER.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$ChartType = map;
   }
}
