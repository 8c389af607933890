/*
 * Copies the coverage end date, renewal flag and license description from LicenseInfo3 when
 * constructed.
 */
package unnamed

import java.time.LocalDate

class LicenseInfo2(
     n: LicenseInfo3
) {
    val coverageEnd: LocalDate?
    val isAutoRenewal: Boolean
    val registrationMethod: String

    init {
        val time = LicenseCoverage.coverageEnd(n)
        this.coverageEnd = if (time == null) null else time.toLocalDate()
        // Only an autoRenewal of exactly true sets the flag.
        this.isAutoRenewal = n.autoRenewal == true
        this.registrationMethod = describeLicense(n)
    }
}
