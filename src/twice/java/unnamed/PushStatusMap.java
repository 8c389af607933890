/*
 * Lookup table from the status of a remote ref update in a push to a case number from 1 to 9. The
 * four rejection statuses come first as 1 to 4, then NON_EXISTING 5, NOT_ATTEMPTED 6,
 * AWAITING_REPORT 7, OK 8 and UP_TO_DATE 9.
 */
package unnamed;

import org.eclipse.jgit.transport.RemoteRefUpdate;

public final class PushStatusMap {
    public static final int[] $SwitchMap$org$eclipse$jgit$transport$RemoteRefUpdate$Status;

    static {
        // Sized by the status enum at run time; any status not listed here reads 0.
        int[] iArr = new int[RemoteRefUpdate.Status.values().length];
        // Per-entry catches mean a status absent from the library in use leaves only its own slot
        // at 0.
        try {
            iArr[RemoteRefUpdate.Status.REJECTED_NONFASTFORWARD.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[RemoteRefUpdate.Status.REJECTED_REMOTE_CHANGED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[RemoteRefUpdate.Status.REJECTED_OTHER_REASON.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[RemoteRefUpdate.Status.REJECTED_NODELETE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[RemoteRefUpdate.Status.NON_EXISTING.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[RemoteRefUpdate.Status.NOT_ATTEMPTED.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[RemoteRefUpdate.Status.AWAITING_REPORT.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[RemoteRefUpdate.Status.OK.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[RemoteRefUpdate.Status.UP_TO_DATE.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        $SwitchMap$org$eclipse$jgit$transport$RemoteRefUpdate$Status = iArr;
    }
}
