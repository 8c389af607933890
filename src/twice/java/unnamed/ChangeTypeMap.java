/*
 * Lookup table from each diff entry change type's ordinal to a case number: add 1, modify 2,
 * delete 3, rename 4, copy 5.
 */
package unnamed;

import org.eclipse.jgit.diff.DiffEntry;

public final class ChangeTypeMap {
    public static final int[] $SwitchMap$org$eclipse$jgit$diff$DiffEntry$ChangeType;

    static {
        // Sized by the enum's constant count at run time; any constant not listed keeps 0.
        int[] iArr = new int[DiffEntry.ChangeType.values().length];
        // A missing constant throws NoSuchFieldError, which is caught so only that entry is
        // skipped and class setup still succeeds.
        try {
            iArr[DiffEntry.ChangeType.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[DiffEntry.ChangeType.MODIFY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[DiffEntry.ChangeType.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[DiffEntry.ChangeType.RENAME.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[DiffEntry.ChangeType.COPY.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$org$eclipse$jgit$diff$DiffEntry$ChangeType = iArr;
    }
}
