package unnamed;

public final class ProFeatureCheck {
    /** Whether the current edition is at least Pro. */
    public static final boolean isProEnabled() {
        return LicenseFacade.INSTANCE.isEditionAtLeast(LicenseEdition.PRO);
    }
}
