/*
 * With SCREEN at ordinal 0 and PRINT at 1, this table ends as {2, 1}: PRINT is case 1 and SCREEN
 * is case 2.
 */
package unnamed;

public final class OutputTargetSwitchMap {
    public static final int[] $SwitchMap$unnamed$OutputTarget;

    static {
        int[] mapping = new int[OutputTarget.values().length];
        try {
            mapping[OutputTarget.PRINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[OutputTarget.SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OutputTarget = mapping;
    }
}
