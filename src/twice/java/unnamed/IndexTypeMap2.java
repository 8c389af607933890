/*
 * Lookup table from each index type's ordinal to a case number from 1 to 9, numbered in listing
 * order from PARTITION to NORMAL.
 */
package unnamed;

import com.alravia.dbschema.schema.IndexType;

public final class IndexTypeMap2 {
    public static final int[] $SwitchMap$com$alravia$dbschema$schema$IndexType;

    static {
        // The length follows the enum at run time, so any index type not listed below reads 0.
        int[] iArr = new int[IndexType.values().length];
        // Each entry has its own catch, so a constant absent from the enum only leaves its slot at
        // 0 instead of failing class initialization.
        try {
            iArr[IndexType.PARTITION.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[IndexType.SORT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[IndexType.CLUSTER.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[IndexType.INDEX1.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[IndexType.INDEX2.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[IndexType.PRIMARY_KEY.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[IndexType.UNIQUE_KEY.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[IndexType.UNIQUE_INDEX.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[IndexType.NORMAL.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        // Published only after every entry is written.
        $SwitchMap$com$alravia$dbschema$schema$IndexType = iArr;
    }
}
