/*
 * Table indexed by Precision ordinal: NONE gives 1, LENGTH 2, DECIMAL 3, ENUMERATION 4, and any
 * other constant 0. The array is sized by Precision.values(), so every ordinal has a slot.
 */
package unnamed;

import com.alravia.dbschema.schema.Precision;

public final class PrecisionSwitchMap4 {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$Precision;

    static {
        int[] map = new int[Precision.values().length];
        try {
            map[Precision.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Precision.LENGTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Precision.DECIMAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Precision.ENUMERATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$alravia$dbschema$schema$Precision = map;
    }
}
