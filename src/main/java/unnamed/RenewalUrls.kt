package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the site URLs that the license renewal flow uses.
 */
internal object RenewalUrls {
    /** Builds the URL that opens the renewed-license page for a license key. */
    fun renewedLicenseUrl(
        licenseKeyId: String,
        securityCode: String,
    ): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/licensing/renewal/renewed-license") {
            // The renewed-license page takes both the key ID and the security code.
            addRenewedLicenseParams(licenseKeyId, securityCode, this)
        }

    /** Builds the URL that redirects to the renewal endpoint for a license key. */
    fun redirectUrl(licenseKeyId: String): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/licensing/renewal/redirect") {
            // The redirect sends only the key ID and never the security code.
            addRedirectParams(licenseKeyId, this)
        }

    private fun addRenewedLicenseParams(
        licenseKeyId: String,
        securityCode: String,
        builder: URLBuilder,
    ) {
        // The key ID and security code are added in that order.
        UrlUtils.addQueryParameter(builder, "licenseKeyId", licenseKeyId)
        UrlUtils.addQueryParameter(builder, "securityCode", securityCode)
    }

    private fun addRedirectParams(
        licenseKeyId: String,
        builder: URLBuilder,
    ) {
        UrlUtils.addQueryParameter(builder, "licenseKeyId", licenseKeyId)
    }
}
