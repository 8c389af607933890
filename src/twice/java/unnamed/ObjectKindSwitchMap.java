/*
 * Builds a table indexed by ObjectKind ordinal that gives each listed kind a case number, from
 * schema as 1 through other as 9, in the order written here.
 */
package unnamed;

public final class ObjectKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$ObjectKind;

    static {
        int[] map = new int[ObjectKind.values().length];
        // Each entry has its own try block. A kind that cannot be resolved at run time throws
        // NoSuchFieldError, which is ignored, and the remaining entries are still filled. Unfilled
        // slots stay 0.
        try {
            map[ObjectKind.schema.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.database.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.table.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.collection.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.view.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.function.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.procedure.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.sequence.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[ObjectKind.other.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ObjectKind = map;
    }
}
