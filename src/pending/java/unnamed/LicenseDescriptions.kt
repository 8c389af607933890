package unnamed

/**
 * Portal licenses go to customer support, all others to a redirect built from the license id.
 */
fun describeLicense(license: LicenseInfo3): String =
    if (license.isPortal == true) SupportPortal.customerSupportUrl() else LicenseRedirects.redirectUrl(license.id)
