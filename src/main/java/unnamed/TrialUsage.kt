/*
 * Holds the features in a trial's usage and derives feature lists from them.
 */
package unnamed

data class TrialUsage(
    val features: Set<Feature>,
    val daysWithPaidFeatures: Int
) {
    companion object {
        val EMPTY = TrialUsage(emptySet(), 0)
    }

    /**
     * Keeps the Feature.entries order and skips disabled features, so firstProFeature picks the
     * earliest enabled PRO entry.
     */
    val availableFeatures: List<Feature>
        get() = Feature.entries.filter { it.enabled && features.contains(it) }
    /**
     * Unlike the lists, this ignores the enabled flag.
     */
    val hasArchitectFeature: Boolean
        get() = features.any { it.tier == LicenseEdition.ARCHITECT }
    val firstProFeature: Feature?
        get() = availableFeatures.firstOrNull { it.tier == LicenseEdition.PRO }

    /**
     * Enabled PRO features that are not in the features set.
     */
    val unlockedProFeatures: List<Feature>
        get() = Feature.entries.filter {
            it.enabled && it.tier == LicenseEdition.PRO && !features.contains(it)
        }
}
