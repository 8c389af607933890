package unnamed;

/**
 * Case tables for license source and product edition.
 */
public final class LicenseSwitchMaps {
    public static final int[] $SwitchMap$unnamed$LicenseSource;
    public static final int[] $SwitchMap$unnamed$ProductEdition;

    static {
        // NONE is case 1, then account, license key and on-premise server, in that order.
        int[] iArr = new int[LicenseSource.values().length];
        try {
            iArr[LicenseSource.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LicenseSource.ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LicenseSource.LICENSE_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[LicenseSource.ON_PREMISE_FLS.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$unnamed$LicenseSource = iArr;
        // Architect is case 1 and Pro case 2; other editions map to 0.
        int[] iArr2 = new int[ProductEdition.values().length];
        try {
            iArr2[ProductEdition.ARCHITECT.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[ProductEdition.PRO.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$unnamed$ProductEdition = iArr2;
    }
}
