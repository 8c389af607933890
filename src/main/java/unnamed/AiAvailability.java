package unnamed;

/**
 * Decides whether the AI features are usable under the current license.
 */
public final class AiAvailability {
    public static final AiAvailability INSTANCE = new AiAvailability();

    private AiAvailability() {
    }

    /** The lowest edition that unlocks AI. */
    private static final LicenseEdition defaultTier = LicenseEdition.PRO;

    public final LicenseEdition getDefaultTier() {
        return defaultTier;
    }

    /** True when the license edition is at least [.defaultTier]. */
    public final boolean isEnabled() {
        return LicenseFacade.INSTANCE.isEditionAtLeast(defaultTier);
    }

    /**
     * True for a provider other than DbSchema AI.
     */
    public final boolean isSupportedProvider(ItemSource2 item) {
        return item != null && !(item instanceof SubscriptionAiProvider);
    }
}
