/*
 * Two ordinal lookup tables: the rebase result statuses OK, UP_TO_DATE, FAST_FORWARD,
 * NOTHING_TO_COMMIT and STOPPED map to 1 through 5, and the dialog button data YES and NO map to 1
 * and 2.
 */
package unnamed;

import javafx.scene.control.ButtonBar;

import org.eclipse.jgit.api.RebaseResult;

public final class RebaseStatusMap {
    public static final int[] $SwitchMap$org$eclipse$jgit$api$RebaseResult$Status;
    public static final int[] $SwitchMap$javafx$scene$control$ButtonBar$ButtonData;

    static {
        // Any other rebase status reads 0.
        int[] iArr = new int[RebaseResult.Status.values().length];
        try {
            // Each guard catches NoSuchFieldError, so a status missing from the library at run
            // time leaves its slot at 0 instead of failing class setup.
            iArr[RebaseResult.Status.OK.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[RebaseResult.Status.UP_TO_DATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[RebaseResult.Status.FAST_FORWARD.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[RebaseResult.Status.NOTHING_TO_COMMIT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[RebaseResult.Status.STOPPED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$org$eclipse$jgit$api$RebaseResult$Status = iArr;
        // This button table numbers YES and NO, while the table of the same name in
        // ModelSwitchMaps numbers CANCEL_CLOSE second.
        int[] iArr2 = new int[ButtonBar.ButtonData.values().length];
        try {
            iArr2[ButtonBar.ButtonData.YES.ordinal()] = 1;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[ButtonBar.ButtonData.NO.ordinal()] = 2;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$javafx$scene$control$ButtonBar$ButtonData = iArr2;
    }
}
