/*
 * Gives six RelationCardinality constants the case numbers 1 to 6 through an array indexed by
 * ordinal, filled once when the class initializes; any other constant reads 0.
 */
package unnamed;

import com.alravia.dbschema.schema.RelationCardinality;

public final class CardinalityLayoutSwitchMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$RelationCardinality;

    static {
        // Sizing the array from values().length keeps every ordinal a valid index.
        int[] mapping = new int[RelationCardinality.values().length];
        try {
            // The order here is Arrow, ZeroOne, OneMore, ZeroMore, One, Range, unlike
            // CardinalityRenderSwitchMap, so numbers from the two tables don't match.
            mapping[RelationCardinality.Arrow.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.ZeroOne.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.OneMore.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.ZeroMore.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.One.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.Range.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$RelationCardinality = mapping;
    }
}
