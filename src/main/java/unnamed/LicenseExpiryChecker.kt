package unnamed

import java.time.LocalDateTime

/**
 * Tells when a license expires for this build. A perpetual license keeps the builds made before its
 * coverage end ([LicenseCoverage.coverageEnd]), so for such a build it has no expiry.
 */
class LicenseExpiryChecker(
    private val clock: Clock2,
    private val buildTime: LocalDateTime,
) {
    /** The license expires at the start of its [LicenseInfo3.validUntil] day, UTC. */
    fun expiryOf(license: LicenseInfo3): LocalDateTime = license.validUntil.atStartOfDay()

    fun hasExpiry(license: LicenseInfo3): Boolean {
        val coverageEnd = LicenseCoverage.coverageEnd(license) ?: return true
        return !buildTime.isBefore(coverageEnd)
    }

    /** Valid while it has no expiry or its expiry is not past. */
    fun isValid(license: LicenseInfo3): Boolean =
        !hasExpiry(license) || !clock.now().toUtc().isAfter(expiryOf(license))
}
