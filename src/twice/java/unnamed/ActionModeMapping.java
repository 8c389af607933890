/*
 * Lookup table, built once at class load, from ActionMode ordinal to case number: CLICK 1, HOVER
 * 2, PASS 3, and 0 for any other constant.
 */
package unnamed;

/** Switch indexes for the {@link ActionMode} constants. */
public final class ActionModeMapping {
    public static final int[] $SwitchMap$unnamed$ActionMode;

    static {
        int[] indexes = new int[ActionMode.values().length];
        try {
            // Each assignment is guarded, so a constant missing at run time leaves its slot 0
            // instead of failing class initialization.
            indexes[ActionMode.CLICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[ActionMode.HOVER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[ActionMode.PASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ActionMode = indexes;
    }
}
