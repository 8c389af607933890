package unnamed

/**
 * Ties an action method to the licensed [feature] it needs; [FeatureLicense] reads the feature's edition from it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LicenseRequirement(val feature: Feature)
