/*
 * Two lookup tables keyed by ordinal: license types NONE through ON_PREMISE_FLS map to 1 to 4, and
 * the editions ARCHITECT and PRO map to 1 and 2.
 */
package unnamed;

public final class LicenseSwitchMaps {
    public static final int[] $SwitchMap$unnamed$LicenseType;
    public static final int[] $SwitchMap$unnamed$LicenseEdition;

    static {
        // Each table is sized from its own enum, and any constant not listed reads 0.
        int[] iArr = new int[LicenseType.values().length];
        try {
            iArr[LicenseType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LicenseType.ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LicenseType.LICENSE_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[LicenseType.ON_PREMISE_FLS.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$unnamed$LicenseType = iArr;
        // Built independently of the first table, so a missing constant in one enum does not
        // affect the other.
        int[] iArr2 = new int[LicenseEdition.values().length];
        try {
            iArr2[LicenseEdition.ARCHITECT.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[LicenseEdition.PRO.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$unnamed$LicenseEdition = iArr2;
    }
}
