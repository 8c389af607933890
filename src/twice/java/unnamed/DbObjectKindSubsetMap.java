/*
 * Maps the five child kinds, Tables through Constraints, to case numbers 1 to 5 by ordinal.
 */
package unnamed;

// Ordinal lookup table for switches over the child kinds of DbObjectKind.
public final class DbObjectKindSubsetMap {
    public static final int[] $SwitchMap$unnamed$DbObjectKind;

    static {
        // Schemas, OR and AND are not listed, so they keep 0, and the table becomes [0, 1, 2, 3,
        // 4, 5, 0, 0].
        int[] mappings = new int[DbObjectKind.values().length];
        try {
            mappings[DbObjectKind.Tables.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Columns.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Indices.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.ForeignKeys.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Constraints.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DbObjectKind = mappings;
    }
}
