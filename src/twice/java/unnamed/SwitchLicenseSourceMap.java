/*
 * Maps LicenseSource ordinals to case numbers in a different order from the other LicenseSource
 * tables: NONE 1, ACCOUNT 2, LICENSE_KEY 3, ON_PREMISE_FLS 4. Unassigned constants keep 0.
 */
package unnamed;

public final class SwitchLicenseSourceMap {
    public static final int[] map;

    static {
        int[] ordinals = new int[LicenseSource.values().length];
        // Each store is guarded separately, so a missing constant leaves only its own slot at 0.
        try {
            ordinals[LicenseSource.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LicenseSource.ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LicenseSource.LICENSE_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LicenseSource.ON_PREMISE_FLS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        map = ordinals;
    }
}
