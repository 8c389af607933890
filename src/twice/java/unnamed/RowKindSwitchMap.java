/*
 * Table by RowKind ordinal: index is 1, column 2 and fk 3; checkbox, collapse and other kinds read
 * 0, numbered unlike CanvasModeSwitchMaps.
 */
package unnamed;

public final class RowKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$RowKind;

    static {
        int[] mapping = new int[RowKind.values().length];
        try {
            mapping[RowKind.index.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RowKind.column.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RowKind.fk.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RowKind = mapping;
    }
}
