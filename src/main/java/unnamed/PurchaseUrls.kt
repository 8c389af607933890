package unnamed

import io.ktor.http.URLBuilder

/**
 * Builds the purchase-related site URLs.
 */
internal object PurchaseUrls {
    /** Builds the purchase page URL, appending the fragment when present. */
    fun purchaseUrl(fragment: String? = null): String = SiteUrls.getBaseUrl() + "/purchase.html" + FragmentFormatter.formatFragment(FragmentFormatter.instance, fragment)

    /** Builds the URL that upgrades a Pro license key to an Architect key. */
    fun upgradeProUrl(
        licenseKeyId: String,
        securityCode: String,
    ): String =
        UrlUtils.buildUrl("${SiteUrls.getBaseUrl()}/licensing/upgrade-pro-to-architect") {
            // The license key ID and the security code are added as query parameters, not as path
            // segments.
            addUpgradeParams(licenseKeyId, securityCode, this)
        }

    private fun addUpgradeParams(
        licenseKeyId: String,
        securityCode: String,
        builder: URLBuilder,
    ) {
        // The security code follows the key ID in the query.
        UrlUtils.addQueryParameter(builder, "licenseKeyId", licenseKeyId)
        UrlUtils.addQueryParameter(builder, "securityCode", securityCode)
    }
}
