/*
 * Derives license coverage from LicenseInfo3 and formats it as a one-line summary.
 */
package unnamed

import java.time.LocalDateTime

object LicenseCoverage {
    @JvmStatic
    fun coverageEnd(n: LicenseInfo3): LocalDateTime? {
        // Only perpetual licenses get an end, one year and one day after issuedAt; subscriptions
        // return null.
        return if (n.isPerpetual) n.issuedAt.plusYears(1).plusDays(1) else null
    }

    @JvmStatic
    fun describeCoverage(
        n: LicenseInfo3, time: LocalDateTime, licenseType: LicenseType
    ): String {
        val time1 = coverageEnd(n)
        // This is true only for perpetual licenses when the given time comes before the coverage
        // end.
        val z = time1 != null && time.isBefore(time1)
        val s = if (n.isPerpetual) "perpetual" else "subscription"
        val o: Any?
        if (time1 == null) {
            o = "none"
        } else {
            o = time1.toLocalDate()
        }
        return "License coverage: kind=" + s + ", buildsCoveredBefore=" + o + ", validUntil=" + n.validUntil + ", keepsThisBuildAfterExpiry=" + z + ", autoRenewal=" + n.autoRenewal + ", registrationMethod=" + licenseType
    }
}
