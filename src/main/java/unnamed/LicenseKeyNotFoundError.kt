package unnamed

/**
 * Singleton error meaning the license key was not found during renewal.
 */
data object LicenseKeyNotFoundError : RenewalError {
    override fun toString(): String = "LicenseKeyNotFound"
}
