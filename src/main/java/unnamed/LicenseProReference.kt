/*
 * Exposes licenseHasPro as a no-argument Boolean function, evaluated on each invocation.
 */
package unnamed

internal object LicenseProReference : () -> Boolean {
    private fun isProLicensed(): Boolean = licenseHasPro()
    override fun invoke(): Boolean = isProLicensed()
}
