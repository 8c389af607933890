/*
 * Renewal result that carries the new license key text from the server.
 */
package unnamed

data class RenewedResult2(val licenseKeyText: String): RenewalError {
    override fun toString(): String = "Renewed(licenseKeyText=$licenseKeyText)"
}
