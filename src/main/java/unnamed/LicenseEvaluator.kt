/*
 * Handles loss of a floating license: if the state machine holds a licensed floating state, it
 * first gives the session back to the backend chosen by the registration method, then reports the
 * loss with its reason. On-premise servers get an unregister call, account licenses release by
 * numeric session id, and license-key or no registration release nothing.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason

class LicenseEvaluator(
    private val licenseState: LicenseStateMachine,
    private val settings: LicenseSettings,
    private val releaser: PolicyRepository,
    private val serverClient: FeatureRepository
) {

    fun handleNoLicenseReason(reason: NoLicenseFloatingStateReason) {
        val state = licenseState.state
        if (state !is LicensedFloatingState) {
            return
        }
        // Release runs before the state change, so if it throws, onFloatingLicenseLost is not
        // called.
        releaseLicense(state)
        licenseState.onFloatingLicenseLost(reason)
    }


    private fun releaseLicense(state: LicensedFloatingState) {
        when (settings.registrationMethod) {
            LicenseType.ON_PREMISE_FLS -> unregisterUser(state.sessionId)
            LicenseType.ACCOUNT -> releaseSessionById(parseSessionId(state))
            // These methods hold no server session, so nothing is released.
            LicenseType.LICENSE_KEY, LicenseType.NONE -> {}
        }
    }

    private fun releaseSessionById(id: Long) {
        // A null stored key is sent as an empty string.
        releaser.releaseSession(id, settings.storedKey.orEmpty())
    }

    private fun unregisterUser(sessionId: String) {
        serverClient.unregister(settings.floatingServerUrl, sessionId)
    }

    private fun parseSessionId(state: LicensedFloatingState): Long {
        // Account session ids must be numeric: "123" becomes 123L, while "abc" throws
        // IllegalStateException.
        return state.sessionId.toLongOrNull()
            ?: error("Invalid session ID in ACCOUNT LicensedFloatingState [${state.sessionId}]")
    }

}
