/*
 * Maps LicenseEdition ordinals: ARCHITECT gives 1, PRO gives 2, and any other constant stays 0.
 */
package unnamed;

// Ordinal lookup table for switches over LicenseEdition.
public final class TierSwitchMap {
    public static final int[] $SwitchMap$unnamed$LicenseEdition;

    static {
        int[] mapping = new int[LicenseEdition.values().length];
        try {
            // A swallowed NoSuchFieldError leaves that edition at 0 and class initialization
            // continues.
            mapping[LicenseEdition.ARCHITECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LicenseEdition.PRO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LicenseEdition = mapping;
    }
}
