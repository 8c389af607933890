package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.ExpiredState

/**
 * Decides whether the current license is close enough to its end to ask the
 * server for a renewal: from three days before it expires.
 */
class LicenseRenewalPolicy(
    private val keyParser: LicenseParseCache,
    private val clock: Clock2,
    private val expiryService: LicenseExpiryChecker,
) {

    fun isRenewalDue(state: BaseLicenseState): Boolean {
        // An expired license is always due for renewal.
        if (state is ExpiredState) return true

        // No license key, nothing to renew.
        val key = licenseKeyOf(state) ?: return false

        // The key is parsed again on every check, so a key that does not parse throws here instead
        // of returning false.
        val expiryDate = expiryService.expiryOf(keyParser.parseLicenseKey(key))
        // Renewal is due strictly after the instant three days before expiry. For example, with
        // expiry at noon on day 10, a check at noon on day 7 gives false and any later time gives
        // true.
        return clock.now().toUtc().isAfter(expiryDate.minusDays(3L))
    }
}
