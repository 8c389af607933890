/*
 * Covers the same six RelationCardinality constants as CardinalityLayoutSwitchMap but numbers them
 * in a different order, so ZeroMore is case 2 here and 4 there; other constants read 0.
 */
package unnamed;

import com.alravia.dbschema.schema.RelationCardinality;

public final class CardinalityRenderSwitchMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$RelationCardinality;

    static {
        // One slot per constant; each store below is guarded, so a constant absent at run time
        // leaves its slot 0 rather than stopping initialization.
        int[] mapping = new int[RelationCardinality.values().length];
        try {
            mapping[RelationCardinality.Arrow.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.ZeroMore.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.ZeroOne.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.One.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.OneMore.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RelationCardinality.Range.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$RelationCardinality = mapping;
    }
}
