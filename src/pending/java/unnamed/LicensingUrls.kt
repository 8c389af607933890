package unnamed

import io.ktor.http.URLBuilder

internal object LicensingUrls {

    internal fun getAuthRequestsUrl(): String =
        "${SiteUrls.getBaseUrl()}/auth/app/requests"

    /**
     * The base URL is parsed and then given these path segments, so "auth/app/{accountId}/api-key"
     * is built with authCode as a query parameter.
     */
    internal fun getAuthCodeUrl(accountId: Long, authorizationCode: String): String =
        SiteUrls.getBaseUrl().buildUrl { buildAuthCodeUrl(accountId, authorizationCode, it) }

    internal fun getLoanValidityUrl(flsLoanId: Long): String =
        SiteUrls.getBaseUrl().buildUrl { buildLoanValidityUrl(flsLoanId, it) }

    internal fun getLoanReleaseUrl(flsLoanId: Long): String =
        SiteUrls.getBaseUrl().buildUrl { buildLoanReleaseUrl(flsLoanId, it) }

    private fun buildAuthCodeUrl(accountId: Long, authorizationCode: String, builder: URLBuilder) {
        // Setting the path segments lets the builder encode each part, so ids and codes cannot
        // inject extra path levels.
        builder.setPathSegments("auth", "app", accountId.toString(), "api-key")
        builder.addQueryParameter("authCode", authorizationCode)
    }

    private fun buildLoanValidityUrl(flsLoanId: Long, builder: URLBuilder) {
        builder.setPathSegments("licensing", "dbs-account", "is-fls-loan-valid")
        // Both loan URLs pass the id as the flsLoanId query parameter and differ only in the last
        // path segment.
        builder.addQueryParameter("flsLoanId", flsLoanId.toString())
    }

    private fun buildLoanReleaseUrl(flsLoanId: Long, builder: URLBuilder) {
        builder.setPathSegments("licensing", "dbs-account", "release-fls-loan")
        builder.addQueryParameter("flsLoanId", flsLoanId.toString())
    }

}
