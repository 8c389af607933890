/*
 * Maps a stored license state to a LicenseState. For a LicensedState, its key is parsed and its
 * expiry compared with the current UTC time. An ExpiredState becomes UNLICENSED, and any other
 * state yields null after a debug log.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import org.apache.logging.log4j.LogManager

class LicenseStateResolver(
    private val licenseRepository: LicenseParseCache,
    private val expiryCalculator: LicenseExpiryChecker,
    private val clock: Clock2
) {

    fun resolve(state: BaseLicenseState): LicenseState? {
        return when (state) {
            is LicensedState -> {
                val license = licenseRepository.parseLicenseKey(state.licenseKey)
                val msUntilExpiration = daysBetween(clock.now().toUtc(), expiryCalculator.expiryOf(license))
                // A gap of zero still counts as licensed; only a negative gap gives
                // EXPIRED_ENTITLED_TO_THIS_BUILD.
                if (msUntilExpiration >= 0L) {
                    LicenseState.LICENSED
                } else {
                    LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD
                }
            }

            is ExpiredState -> LicenseState.UNLICENSED

            else -> {
                logger.debug { unknownStateMessage(state) }
                null
            }
        }
    }

    private companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun unknownStateMessage(state: BaseLicenseState): String =
            "got state=[${classNameOf(state.javaClass)}]; it holds no license of its own, so there is no renewal scenario for it"
    }

}
