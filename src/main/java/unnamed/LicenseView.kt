package unnamed

/**
 * A convenience view of a [TrialUsage].
 */
class LicenseView(usage: TrialUsage) {
    /** The usage's [TrialUsage.availableFeatures]. */
    val history: List<Feature> = usage.availableFeatures

    /** `true` if no feature has been used yet. */
    val featureless: Boolean = usage.features.isEmpty()

    /** The usage's [TrialUsage.hasArchitectFeature]. */
    val active: Boolean = usage.hasArchitectFeature

    /** `true` if [Feature.MODEL_FILE] has been used. */
    val modelFileEnabled: Boolean = usage.features.contains(Feature.MODEL_FILE)
}
