package unnamed

import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason

/**
 * Manages a Floating license: the license is leased from the Floating License
 * Server and kept alive by heartbeats.
 *
 * The state transitions are fired off directly here (via the injected
 * [LicenseStateMachine]).
 */
class FloatingLicenseHandler(
    private val stateProvider: LicenseStateMachine,
    private val settings: LicenseSettings,
    private val client: FeatureRepository,
) {


    /*
     * Any exception is reported as [FailedResult2] instead of being thrown.
     */
    fun refresh(): RenewalResult = try {
        // Which branch runs depends on the state at the moment of the call: a heartbeat if a lease
        // is held, otherwise a new request.
        resolveState()
    } catch (e: Exception) {
        FailedResult2(e)
    }

    fun activate(url: String, floatingEmail: String): RenewalResult {
        // Here every exception becomes a failure and the state is left unchanged, unlike in
        // requestFreshLicense.
        val sessionResponse = try {
            client.fetchLicense(url, floatingEmail)
        } catch (e: Exception) {
            return FailedResult2(e)
        }

        return when (sessionResponse) {
            is SessionSuccess -> applyLicense(sessionResponse)

            is NoLicenseAvailableResult -> NothingNewResult
        }
    }

    /**
     * - State is [LicensedFloatingState] -> send heartbeat to the saved server.
     * - Any other state -> request a license from the saved server.
     */
    private fun resolveState(): RenewalResult {
        val state = stateProvider.state
        return if (state is LicensedFloatingState) {
            sendHeartbeat(state.sessionId)
        } else {
            requestFreshLicense()
        }
    }


    private fun sendHeartbeat(sessionId: String): RenewalResult {
        try {
            // getFloatingServerUrl throws when no address is stored. That exception is caught here
            // too and counts as the server being down.
            client.release(settings.floatingServerUrl, sessionId)
        } catch (e: Exception) {
            // A failed heartbeat loses the lease in the state before the failure is returned.
            stateProvider.onFloatingLicenseLost(NoLicenseFloatingStateReason.LICENSE_SERVER_DOWN);
            return FailedResult2(RuntimeException("failed to send heartbeat to the Floating License Server",e));
        }
        return NothingNewResult
    }

    private fun requestFreshLicense(): RenewalResult {
        val sessionResponse = try {
            client.fetchLicense(
                settings.floatingServerUrl,
                settings.storedName ?: "<<No Name>>")
        } catch (e: ApiException) {
            // An ApiException means the server answered, so the state is kept. Every other
            // exception, including a missing stored address, is taken as the server being down.
            return FailedResult2(e)
        } catch (e: Exception) {
            stateProvider.onFloatingLicenseLost(NoLicenseFloatingStateReason.LICENSE_SERVER_DOWN);
            return FailedResult2(e)
        }

        return when (sessionResponse) {
            is SessionSuccess -> applyLicense(sessionResponse)

            /*
             * The server has no free license: recorded in the state, but not
             * reported as a failure.
             */
            is NoLicenseAvailableResult -> {
                stateProvider.onFloatingLicenseLost(NoLicenseFloatingStateReason.NO_LICENSE_AVAILABLE);
                NothingNewResult
            }

        }
    }

    private fun applyLicense(session: SessionSuccess): RenewalResult {
        // The state change comes before the result, so callers that see RenewedResult observe the
        // leased state.
        stateProvider.onFloatingLicenseLeased(session.sessionId, session.edition);
        return RenewedResult
    }
}
