/*
 * Builds a renewal request from the key and license info and runs it synchronously through
 * runBlocking with the client provider.
 */
package unnamed

class BlockingLicenseClient(private val context: HttpClientProvider) {
    fun fetchLicense(key: String, licenseInfo: LicenseInfo3): RenewalError {
        val renewLicensePath = RenewLicenseLambda(licenseInfo, key)
        return runBlocking(context) { renewLicensePath.execute(this) }
    }
}
