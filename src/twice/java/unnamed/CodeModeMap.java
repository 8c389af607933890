/*
 * Lookup table from each bulk code mode's ordinal to a case number from 1 to 6, in the order NO,
 * Round, NV, NE, SE, SV.
 */
package unnamed;

public final class CodeModeMap {
    public static final int[] $SwitchMap$unnamed$BulkCodeModes;

    static {
        // Slots for constants that are not listed stay 0, and each NoSuchFieldError is caught per
        // entry, so a missing constant only leaves its own slot empty.
        int[] iArr = new int[BulkCodeModes.values().length];
        try {
            iArr[BulkCodeModes.NO.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BulkCodeModes.Round.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[BulkCodeModes.NV.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[BulkCodeModes.NE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[BulkCodeModes.SE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[BulkCodeModes.SV.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$unnamed$BulkCodeModes = iArr;
    }
}
