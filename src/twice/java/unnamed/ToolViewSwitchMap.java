/*
 * Maps ToolView ordinals: Logs gives 1 and ToolCalls gives 2, from an array sized to all
 * constants.
 */
package unnamed;

// Ordinal lookup table for switches over ToolView.
public final class ToolViewSwitchMap {
    public static final int[] $SwitchMap$unnamed$ToolView;

    static {
        int[] mapping = new int[ToolView.values().length];
        try {
            // A constant missing at run time is skipped and its slot stays 0.
            mapping[ToolView.Logs.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ToolView.ToolCalls.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ToolView = mapping;
    }
}
