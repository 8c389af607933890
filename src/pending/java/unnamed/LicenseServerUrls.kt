package unnamed

/**
 * Builds the site URLs for the loans of floating licenses that an account leases.
 */
internal object LicenseServerUrls {
    /** Builds the URL that tells whether the loan [loanId] is still held. */
    fun getLoanValidityUrl(loanId: Long): String = "${SiteUrls.getBaseUrl()}/licensing/dbs-account/loans/$loanId/validity"

    /** Builds the URL that gives the loan [loanId] back. */
    fun getLoanReleaseUrl(loanId: Long): String = "${SiteUrls.getBaseUrl()}/licensing/dbs-account/loans/$loanId/release"
}
