/*
 * Renews an account-based license by choosing an action from the state machine's current state and
 * reporting a RenewalResult. Community, preview and trial states need nothing. Expired,
 * unlicensed-floating and licensed states fetch a license from the API with the stored key and
 * email. A leased floating license first checks its session and fetches only if that check fails.
 * A fetched regular or floating license is pushed into the state machine as registered or leased,
 * while error responses release whatever license the current state holds.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorFlsFullResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorNoLicenseAvailableResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorRegularLicenseTooManyActivations
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.FloatingLicenseResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.RegularLicenseResponse
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason
import com.alravia.dbschema.sys.licensing.states.TrialState

class LicenseActivator(
    private val licenseManager: LicenseStateMachine,
    private val licenseSettings: LicenseSettings,
    private val licenseApiClient: GetLicenseClient,
    private val floatingLicenseClient: FloatingLicenseClient
) {

    /**
     * Exceptions thrown anywhere during activation, including a malformed floating session id, are
     * caught here and returned as FailedResult2 rather than propagated.
     */
    fun activate(): RenewalResult {
        return try {
            attemptActivation()
        } catch (e: Exception) {
            FailedResult2(e)
        }
    }

    private fun attemptActivation(): RenewalResult {
        return when (val state = licenseManager.state) {
            is CommunityEvaluableState,
            is CommunityState,
            is CommunityPreviewState,
            is TrialState -> NothingNewResult

            is ExpiredState,
            is NoLicenseFloatingState,
            is LicensedState -> {
                handleLicenseResponse()
            }

            is LicensedFloatingState -> {
                // The stored session id is turned into the numeric loan id, and a null stored key
                // is sent as an empty string.
                val success = floatingLicenseClient.checkSession(
                    parseFlsLoanId(state),
                    licenseSettings.storedKey.orEmpty()
                )
                // A live session means the lease still holds; otherwise a fresh license is
                // requested, which may lease again or release the floating state.
                if (success) NothingNewResult
                else handleLicenseResponse()
            }
        }
    }

    private fun handleLicenseResponse(): RenewalResult {
        val response = licenseApiClient.fetchLicense(
            licenseSettings.storedKey.orEmpty(),
            licenseSettings.storedEmail.orEmpty()
        )

        return when (response) {
            is ErrorNoLicenseAvailableResponse,
            is ErrorRegularLicenseTooManyActivations,
            is ErrorFlsFullResponse -> {
                // Error responses are reported as NothingNewResult, not as failures; the state
                // change happens in releaseLicense.
                releaseLicense()
                NothingNewResult
            }

            is RegularLicenseResponse -> {
                licenseManager.onLicenseRegistered(response.licenseKeyText)
                RenewedResult
            }

            is FloatingLicenseResponse -> {
                licenseManager.onFloatingLicenseLeased(
                    response.flsLoanId.toString(),
                    response.edition
                )
                RenewedResult
            }
        }
    }

    /**
     * Only states that hold a license change: a regular license is unregistered, and a floating
     * one is marked lost with NO_LICENSE_AVAILABLE.
     */
    private fun releaseLicense() {
        when (val state = licenseManager.state) {
            is CommunityEvaluableState,
            is CommunityState,
            is CommunityPreviewState,
            is ExpiredState,
            is NoLicenseFloatingState,
            is TrialState -> {
                return
            }

            is LicensedState -> {
                licenseManager.onUnregistered()
            }

            is LicensedFloatingState -> {
                licenseManager.onFloatingLicenseLost(NoLicenseFloatingStateReason.NO_LICENSE_AVAILABLE)
            }
        }
    }

    /**
     * For example, "42" gives 42L, while "abc" throws IllegalStateException through error, which
     * activate turns into FailedResult2.
     */
    private fun parseFlsLoanId(state: LicensedFloatingState): Long {
        return state.sessionId.toLongOrNull()
            ?: error("invalid sessionId [${state.sessionId}] for retrieving flsLoanId; expected a Long value")
    }
}
