/*
 * Maps all ten ChartOption ordinals to case numbers in declaration order, so each case equals the
 * ordinal plus one.
 */
package unnamed;

// Ordinal lookup table for switching over ChartOption.
public final class OptionKeyOrdinals {
   public static final int[] $SwitchMap$unnamed$ChartOption;

   static {
      // Example: SORT has ordinal 8 and gets case 9. Reordering the enum shifts the ordinals, but
      // the names still pick the right slots.
      int[] map = new int[ChartOption.values().length];
      // A NoSuchFieldError is ignored for each constant on its own, so that constant's slot stays
      // 0 while the later entries still fill.
      try {
         map[ChartOption.LABEL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.COLOR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.AGGREGATE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.LINE_STYLE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.MARKERS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.AXIS.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.SHOW_VALUES.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.IN_TOOLTIP.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.SORT.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         map[ChartOption.TIME_UNIT.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$ChartOption = map;
   }
}
