/*
 * Picks the support URL for portal licenses, otherwise a renewal redirect by id.
 */
package unnamed

fun describeLicense(license: LicenseInfo3): String =
    if (license.isPortal) CustomerSupportUrl.instance.customerSupportUrl else RenewalUrls.redirectUrl(license.id)
