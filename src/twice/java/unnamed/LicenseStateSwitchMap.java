/*
 * Fills both tables once during class initialisation. Each assignment is wrapped on its own, so a
 * constant absent at run time leaves only its slot at 0.
 */
package unnamed;

/**
 * Two lookup tables from enum ordinals to switch case numbers. They run 1 to 4 for LicenseType
 * and 1 to 3 for LicenseState.
 */
public final class LicenseStateSwitchMap {
    /**
     * Indexed by LicenseType ordinal, in the order NONE 1, ACCOUNT 2, LICENSE_KEY 3,
     * ON_PREMISE_FLS 4.
     */
    public static final int[] licenseSourceMap;
    /**
     * The case numbers do not follow declaration order. LICENSED has ordinal 0,
     * EXPIRED_ENTITLED_TO_THIS_BUILD has 1 and UNLICENSED has 2, so the array holds [2, 3, 1].
     */
    public static final int[] licenseStateMap;

    static {
        int[] sourceOrdinals = new int[LicenseType.values().length];
        try {
            sourceOrdinals[LicenseType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceOrdinals[LicenseType.ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sourceOrdinals[LicenseType.LICENSE_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sourceOrdinals[LicenseType.ON_PREMISE_FLS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        licenseSourceMap = sourceOrdinals;
        // Sized from LicenseState.values(), so any later constant with no assignment keeps 0.
        int[] stateOrdinals = new int[LicenseState.values().length];
        try {
            stateOrdinals[LicenseState.UNLICENSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[LicenseState.LICENSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        licenseStateMap = stateOrdinals;
    }
}
