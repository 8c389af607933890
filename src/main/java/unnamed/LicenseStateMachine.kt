/*
 * Holds the current license state and turns named events into transitions on it. Each event method
 * logs, then asks the current state for a transition and hands it one of two StoringStateObserver
 * instances, whose applyLicense stores and adopts a next state and then notifies listeners. The
 * trial, license and floating-lease events use the store-first observer, so if storing throws, the
 * state is not replaced. The other events adopt the state first and only log a failed store.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason
import org.apache.logging.log4j.LogManager

class LicenseStateMachine internal constructor(
    internal val store: LicenseStateMachine2,
    internal val clock: Clock2,
    private val licenseStorage: LicenseParseCache,
    state: BaseLicenseState
) {
    /**
     * The setter is internal, so only code in this module can replace the state.
     */
    var state: BaseLicenseState = state
        internal set

    internal val listeners = LicenseStateBroadcaster()
    /**
     * Store-first observer, used by the trial, license and floating-lease events.
     */
    private val storeFirstObserver: LicenseExpiry = StoringStateObserver(this, true)
    private val storeLastObserver: LicenseExpiry = StoringStateObserver(this, false)

    fun addListener(listener: LicenseStateListener2) {
        listeners.addListener(listener)
    }

    fun onTrialStarted() {
        log.info { "LicenseStateMachine: trialStarted()" }
        state.toTrial(storeFirstObserver)
    }

    fun onTrialExpired() {
        log.info { "LicenseStateMachine: trialExpired()" }
        state.toCommunity(storeLastObserver)
    }

    fun onCommunityPreviewStarted() {
        log.info { "LicenseStateMachine: communityPreviewStarted()" }
        state.toCommunityPreview(storeLastObserver)
    }

    fun onTrialResumed() {
        log.info { "LicenseStateMachine: trialResumed()" }
        state.revertToTrial(storeFirstObserver)
    }

    fun onEvaluationEnabled() {
        log.info { "LicenseStateMachine: evaluationEnabled()" }
        state.toEvaluable(storeLastObserver)
    }

    fun onUnregistered() {
        log.info { "LicenseStateMachine: unregister()" }
        state.onUnregister(storeLastObserver)
    }

    fun onLicenseExpired() {
        log.info { "LicenseStateMachine: licenseExpired()" }
        state.expire(storeLastObserver)
    }

    fun onLicenseRegistered(licenseKey: String) {
        // Only the masked license id is logged, not the full key.
        log.info { "LicenseStateMachine: licenseRegistered(licenseKey.id='${maskKeys(LicensedState.licenseIdOf(licenseKey))}')" }
        // The key is parsed before the state changes; the parsed result is not kept here.
        licenseStorage.parseLicenseKey(licenseKey)
        state.activate(storeFirstObserver, licenseKey)
    }

    fun onFloatingLicenseLeased(sessionId: String, edition: LicenseEdition) {
        log.info { "LicenseStateMachine: floatingLicenseLeased(sessionId='$sessionId', edition='$edition')" }
        state.activateFloating(storeFirstObserver, sessionId, edition)
    }

    fun onFloatingLicenseLost(reason: NoLicenseFloatingStateReason) {
        log.info { "LicenseStateMachine: floatingLicenseLost(reason='$reason')" }
        state.deactivateToNoLicense(storeLastObserver, reason)
    }

    companion object {
        internal val log: ServiceLogger =
            ServiceLogger(LogManager.getLogger(classNameOf(LicenseStateMachine.Companion::class.java)))
    }
}
