/*
 * Table by LoadStatus ordinal that maps Dynamic, Ambiguous, MissingTriggerFunction and
 * FileNotReadable to cases 1 to 4; any other status reads 0.
 */
package unnamed;

public final class LoadStatusSwitchMap {
    public static final int[] $SwitchMap$unnamed$LoadStatus;

    static {
        // Every LoadStatus ordinal is a valid index because the array is sized from
        // values().length.
        int[] mapping = new int[LoadStatus.values().length];
        try {
            mapping[LoadStatus.Dynamic.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoadStatus.Ambiguous.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoadStatus.MissingTriggerFunction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoadStatus.FileNotReadable.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LoadStatus = mapping;
    }
}
