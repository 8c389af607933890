/*
 * Holds two case-number tables, for UsageState and for RunState, filled in that order when the
 * class loads.
 */
package unnamed;

// Ordinal lookup tables for switching over UsageState and RunState.
public final class StatusOrdinals {
   public static final int[] $SwitchMap$unnamed$UsageState;
   public static final int[] $SwitchMap$unnamed$RunState;

   static {
      // IN_USE, IN_SCOPE, LISTED, AVAILABLE and UNAVAILABLE map to 1 through 5; any other state
      // stays at 0.
      int[] usageMap = new int[UsageState.values().length];
      // Each entry is guarded on its own, so a NoSuchFieldError skips only that constant's slot.
      try {
         usageMap[UsageState.IN_USE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         usageMap[UsageState.IN_SCOPE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         usageMap[UsageState.LISTED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         usageMap[UsageState.AVAILABLE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         usageMap[UsageState.UNAVAILABLE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$UsageState = usageMap;
      // NONE, RUN and RUNNING map to 1, 2 and 3; any other run state stays at 0.
      int[] runMap = new int[RunState.values().length];
      try {
         runMap[RunState.NONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         runMap[RunState.RUN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         runMap[RunState.RUNNING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$unnamed$RunState = runMap;
   }
}
