package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the site URLs for license activation and deactivation.
 */
internal object ActivationUrls {
    /** Builds the endpoint that a license key is activated against. */
    fun activateUrl(): String = "${SiteUrls.getBaseUrl()}/licensing/activation/activate"

    /** Builds the endpoint that an installation is deactivated against. */
    fun deactivateUrl(): String = "${SiteUrls.getBaseUrl()}/licensing/activation/deactivate"

    /** Builds the URL that fetches an offline activation code for a license. */
    fun offlineCodeUrl(
        licenseKeyId: String,
        installationId: String,
        licenseUsername: String,
    ): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/licensing/activation/offline-code") {
            // All three identifiers travel in the query string, in the order added below.
            addOfflineCodeParams(licenseKeyId, installationId, licenseUsername, this)
        }

    private fun addOfflineCodeParams(
        licenseKeyId: String,
        installationId: String,
        licenseUsername: String,
        builder: URLBuilder,
    ) {
        // The username is passed exactly as given, and the builder does the encoding.
        UrlUtils.addQueryParameter(builder, "licenseKeyId", licenseKeyId)
        UrlUtils.addQueryParameter(builder, "installationId", installationId)
        UrlUtils.addQueryParameter(builder, "licenseUsername", licenseUsername)
    }
}
