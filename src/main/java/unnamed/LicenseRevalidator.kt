/*
 * Checks the current license state against the clock and fires the matching state machine
 * transition when a time limit has passed or a fixed license key no longer validates.
 * verifyLicense is the only public entry and reads the state once. Its licensed branch calls
 * onInvalid before rechecking through revalidateLicense.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.TrialState

class LicenseRevalidator(
    private val machine: LicenseStateMachine,
    private val clock: Clock2,
    private val licenseStorage: LicenseParseCache,
    private val validityChecker: LicenseExpiryChecker,
    private val onInvalid: () -> Unit
) {
    fun verifyLicense() {
        val now = clock.now().toUtc()
        // Each timestamp check uses isAfter, so a state moves on only strictly past its limit, not
        // at it.
        when (val state = machine.state) {
            is CommunityState -> if (now.isAfter(state.expiryTimestampUtc)) {
                machine.onEvaluationEnabled()
            }

            is TrialState -> if (now.isAfter(state.endTimestampUtc)) {
                machine.onTrialExpired()
            }

            is CommunityPreviewState -> if (now.isAfter(state.trial.endTimestampUtc)) {
                machine.onTrialExpired()
            }

            is LicensedState -> {
                val valid = isLicenseValid(state)
                if (!valid) {
                    onInvalid()
                    // Rereads the state because onInvalid may have changed it; expiry applies only
                    // if it is still a licensed state with an invalid key.
                    revalidateLicense()
                }
            }

            is CommunityEvaluableState, is ExpiredState, is NoLicenseFloatingState, is LicensedFloatingState -> {}
        }
    }

    private fun isLicenseValid(state: LicensedState): Boolean {
        val license = licenseStorage.parseLicenseKey(state.licenseKey)
        return validityChecker.isValid(license)
    }

    private fun revalidateLicense() {
        val state = machine.state
        if (state is LicensedState && !isLicenseValid(state)) {
            machine.onLicenseExpired()
        }
    }
}
