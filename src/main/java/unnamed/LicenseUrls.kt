package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the site URL that retrieves the license for an installation.
 */
internal object LicenseUrls {
    /** Builds the URL that fetches the license for an installation ID. */
    fun getLicenseUrl(installationId: String): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/licensing/dbs-account/get-license") {
            // The installation ID is the only parameter sent.
            addLicenseParams(installationId, this)
        }

    private fun addLicenseParams(
        installationId: String,
        builder: URLBuilder,
    ) {
        UrlUtils.addQueryParameter(builder, "installationId", installationId)
    }
}
