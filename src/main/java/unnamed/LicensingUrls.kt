/*
 * Builds licensing and authorization URLs on the site's base URL. Each public getter except the
 * first hands a private builder function to UrlUtils.buildUrl, which sets the path segments and
 * adds one query parameter.
 */
package unnamed

import io.ktor.http.URLBuilder

internal object LicensingUrls {

    /**
     * Built by plain string joining, with no query parameter.
     */
    internal fun getAuthRequestsUrl(): String =
        "${SiteUrls.getBaseUrl()}/auth/app/requests"

    internal fun getAuthCodeUrl(accountId: Long, authorizationCode: String): String =
        UrlUtils.buildUrl(SiteUrls.getBaseUrl()) { buildAuthCodeUrl(accountId, authorizationCode, this) }

    internal fun getLoanValidityUrl(flsLoanId: Long): String =
        UrlUtils.buildUrl(SiteUrls.getBaseUrl()) { buildLoanValidityUrl(flsLoanId, this) }

    internal fun getLoanReleaseUrl(flsLoanId: Long): String =
        UrlUtils.buildUrl(SiteUrls.getBaseUrl()) { buildLoanReleaseUrl(flsLoanId, this) }

    /**
     * Example: account 42 with code "x" gives the path auth/app/42/api-key and an authCode
     * parameter of "x".
     */
    private fun buildAuthCodeUrl(accountId: Long, authorizationCode: String, builder: URLBuilder) {
        builder.pathSegments = listOf("auth", "app", accountId.toString(), "api-key")
        UrlUtils.addQueryParameter(builder, "authCode", authorizationCode)
    }

    private fun buildLoanValidityUrl(flsLoanId: Long, builder: URLBuilder) {
        builder.pathSegments = listOf("licensing", "dbs-account", "is-fls-loan-valid")
        UrlUtils.addQueryParameter(builder, "flsLoanId", flsLoanId.toString())
    }

    private fun buildLoanReleaseUrl(flsLoanId: Long, builder: URLBuilder) {
        builder.pathSegments = listOf("licensing", "dbs-account", "release-fls-loan")
        UrlUtils.addQueryParameter(builder, "flsLoanId", flsLoanId.toString())
    }

}
