/*
 * Assigns case numbers 1 to 8 in the order AND, OR, Schemas, Tables, Columns, Indices,
 * ForeignKeys, Constraints, which differs from the enum's declaration order.
 */
package unnamed;

// Ordinal lookup table for switches over DbObjectKind.
public final class DbObjectKindMap {
    public static final int[] $SwitchMap$unnamed$DbObjectKind;

    static {
        // With the enum's declaration order the table is [3, 4, 5, 6, 7, 8, 2, 1]; for example,
        // Tables has ordinal 1 and case 4. Every constant is listed, so no slot stays 0.
        int[] mappings = new int[DbObjectKind.values().length];
        try {
            mappings[DbObjectKind.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.OR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Schemas.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Tables.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Columns.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Indices.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.ForeignKeys.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[DbObjectKind.Constraints.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DbObjectKind = mappings;
    }
}
