/*
 * Cached parse outcome carrying the successfully parsed license.
 */
package unnamed

data class ParseSuccess(
    val licenseKey: LicenseInfo3
) : Variant2 {
    override fun toString(): String = "Parsed(licenseKey=$licenseKey)"
}
