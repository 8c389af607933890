package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the site URL that exception reports are submitted to.
 */
internal object ExceptionReportUrls {
    /** Builds the exception submission URL carrying the installation ID and security code. */
    fun buildSubmitUrl(
        installationId: String,
        securityCode: String,
    ): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/exceptions/submit") {
            // Both values go through the shared query builder, which handles the encoding instead
            // of raw string joining.
            addSubmitParams(installationId, securityCode, this)
        }

    private fun addSubmitParams(
        installationId: String,
        securityCode: String,
        builder: URLBuilder,
    ) {
        // The installation ID goes before the security code, which fixes the query order.
        UrlUtils.addQueryParameter(builder, "installationId", installationId)
        UrlUtils.addQueryParameter(builder, "securityCode", securityCode)
    }
}
