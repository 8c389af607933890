/*
 * Throttles license refreshes, sends each permitted one to the renewer that matches the configured
 * registration method, and logs the outcome. Attempts are spaced at least intervalMillis apart
 * through an atomic timestamp unless forced, and skipped attempts return NothingNewResult.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.apache.logging.log4j.LogManager

class LicenseRefresher(
    private val clock: Clock2,
    private val intervalMillis: Long,
    private val licenseSettings: LicenseSettings,
    private val licenseKeyRefresher: LicenseRenewer,
    private val accountRefresher: LicenseActivator,
    private val onPremiseFlsRefresher: FloatingLicenseHandler
) {
    private val lastAttemptMillis = AtomicLong(0L)
    private val noChangeLogged = AtomicBoolean(false)

    fun refresh(force: Boolean = false): RenewalResult {
        val now = clock.now()
        if (!markAttempt(now, force)) return NothingNewResult

        return when (licenseSettings.registrationMethod) {
            LicenseType.LICENSE_KEY -> licenseKeyRefresher.renew()
            LicenseType.ACCOUNT -> accountRefresher.activate()
            LicenseType.ON_PREMISE_FLS -> onPremiseFlsRefresher.refresh()
            // This return leaves refresh directly, so the NONE case skips logResult.
            LicenseType.NONE -> return NothingNewResult // no renewal scenario without a license type
        }.also(::logResult)
    }

    /**
     * A forced call always overwrites the timestamp. Otherwise, with an interval of 60000, a last
     * attempt at 0 and now at 59999, the attempt is refused; compareAndSet lets only one of
     * several threads that pass the check at once proceed.
     */
    private fun markAttempt(now: Long, force: Boolean): Boolean {
        if (force) {
            lastAttemptMillis.set(now)
            return true
        }

        val previous = lastAttemptMillis.get()
        if (now - previous < intervalMillis) return false
        return lastAttemptMillis.compareAndSet(previous, now)
    }

    private fun logResult(result: RenewalResult) {
        when (result) {
            RenewedResult -> logger.info { refreshedMessage() }
            // The no-change message is logged once per refresher instance, not on every such
            // attempt.
            NothingNewResult -> if (noChangeLogged.compareAndSet(false, true)) {
                logger.info { noNewLicenseMessage() }
            }

            is FailedResult2 -> logger.error(result.cause) { failedMessage() }
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun refreshedMessage(): String = "the license was refreshed from the server"
        private fun noNewLicenseMessage(): String =
            "the license refresh found no new license"

        private fun failedMessage(): String = "failed to refresh the license"
    }
}
