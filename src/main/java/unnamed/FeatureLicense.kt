package unnamed

/**
 * Checks the [LicenseEdition] that a public method of a class is tied to by its [LicenseRequirement]; a method without
 * one imposes nothing.
 *
 * What the license holds is asked through [licenseCheck], a predicate on the edition.
 */
class FeatureLicense(private val licenseCheck: (LicenseEdition) -> Boolean) {

    /**
     * Rejects when the method [methodName] of [type] needs an edition that the license lacks; a method without a
     * requirement imposes nothing.
     *
     * The message names [action], the thing that needs the edition, and the edition itself.
     *
     * @throws DetailedException when the license lacks the edition.
     */
    fun requireFeature(type: Class<*>, methodName: String, action: String) {
        // A method without a requirement returns here before the license is asked, so such calls
        // never reach the predicate.
        val edition = findFeature(type, methodName) ?: return
        if (!licenseCheck(edition)) {
            // The edition is printed through featureLabel, e.g. an edition named PRO reads as
            // "Pro" in the message.
            throw newToolError(
                "$action needs DbSchema ${featureLabel(edition)}, which this machine's license lacks; tell the user."
            )
        }
    }

    /**
     * The result of [requireFeature]'s check without throwing; `true` when the method imposes nothing.
     */
    fun isFeatureAllowed(type: Class<*>, methodName: String): Boolean {
        // Mirrors requireFeature: no requirement means allowed, without consulting the predicate.
        val edition = findFeature(type, methodName) ?: return true
        return licenseCheck(edition)
    }

    /**
     * Whether the license holds [ev].
     */
    fun isAllowed(ev: LicenseEdition): Boolean = licenseCheck(ev)

    /**
     * The edition required by the first public method of [type] named [methodName], or `null` when that method has no
     * [LicenseRequirement].
     *
     * @throws IllegalArgumentException when [type] has no public method of that name.
     */
    private fun findFeature(type: Class<*>, methodName: String): LicenseEdition? {
        // Only the first public method with this name is read, so overloads with different
        // requirements are not told apart.
        val method = type.methods.find { it.name == methodName }
            ?: throw IllegalArgumentException(
                "${ClassNames.nameOf(type)} has no public method \"$methodName\" to read the license of a feature from",
            )
        // The edition comes from the annotation's feature, not from the annotation directly.
        return method.getAnnotation(LicenseRequirement::class.java)?.feature?.tier
    }

    /**
     * The edition as it is printed in the rejection: its name in lowercase with the first letter capitalized.
     */
    private fun featureLabel(ev: LicenseEdition): String =
        ev.name.lowercase().replaceFirstChar { it.uppercase() }
}
