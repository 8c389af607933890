/*
 * Gives each IndexType ordinal a switch case number, PRIMARY_KEY 1 through NORMAL 4, so a switch
 * can branch on IndexType through this int array.
 */
package unnamed;

import com.alravia.dbschema.schema.IndexType;

// Ordinal lookup table used by switch statements over IndexType.
public final class IndexTypeMap {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$IndexType;

    static {
        int[] mapping = new int[IndexType.values().length];
        try {
            mapping[IndexType.PRIMARY_KEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexType.UNIQUE_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexType.UNIQUE_INDEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IndexType.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Assigned once, after every entry is written, so readers never see a partly filled table.
        $SwitchMap$com$alravia$dbschema$schema$IndexType = mapping;
    }
}
