/*
 * Builds license state machines and persists their state as JSON in the token store. loadSession
 * restores the stored token. With none stored, it imports a key from keyStore or starts a trial,
 * and unreadable text yields a community state. Every machine created or restored saves its state
 * at once, overwriting the token. The registration method in sourceRegistry is set when a key is
 * imported or when a stored Pay Pro Global key is repaired.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.TrialState
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.apache.logging.log4j.LogManager

/**
 * Creates [LicenseStateMachine]s for a new, a stored or an imported license state and saves their state.
 */
internal class LicenseStateMachine2(
    private val stateStore: TokenStore,
    private val keyStore: BuildIdProvider,
    private val environment: Clock2,
    private val recordResolver: LicenseParseCache,
    private val sourceRegistry: LicenseSettings,
) {

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private val json = Json { classDiscriminator = "@type"; ignoreUnknownKeys = true }
    }

    /** Session for one chosen [state]. */
    fun createSession(state: BaseLicenseState): LicenseStateMachine =
        log.info { "LicenseStateMachine: creating new state machine" }.let { LicenseStateMachine(this, environment, recordResolver, state) }.also { saveState(state) }

    /**
     * Session for the stored state. Without one, the license key an older build stored is imported,
     * or else a new trial state is started.
     */
    fun loadSession(): LicenseStateMachine {
        // A non-null token always goes to restoreSession. importLegacyKey is tried only when no
        // token is stored.
        stateStore.token.let { text ->
            return if (text == null) importLegacyKey() ?: restoreSession(text) else restoreSession(text)
        }
    }

    private fun importLegacyKey(): LicenseStateMachine? {
        val buildId = keyStore.buildId ?: return null
        log.info { "LicenseStateMachine: importing the license key an older build stored" }
        // The trial machine is created and saved before registering, so it is returned even when
        // registration throws.
        val machine = createSession(TrialState(environment.now().toUtc()))
        try {
            machine.onLicenseRegistered(buildId)
        } catch (parsingFailure: Exception) {
            log.error(parsingFailure) { "LicenseStateMachine: the license key an older build stored could not be read, so it was not imported" }
            return machine
        }
        // Reached only after registration succeeded.
        sourceRegistry.registrationMethod = LicenseType.LICENSE_KEY
        return machine
    }

    private fun restoreSession(text: String?): LicenseStateMachine {
        return if (text == null) {
            createSession(TrialState(environment.now().toUtc()))
        } else try {
            val state = json.decodeFromString<BaseLicenseState>(text)
            // parseLicenseKey sits outside the inner try, so its failure reaches the outer catch
            // and yields a community state.
            licenseKeyOf(state)?.let { key ->
                val info = recordResolver.parseLicenseKey(key)
                // A failure of this one must not stop the local state from being restored.
                try {
                    repairLegacyRegistration(info)
                } catch (registrationFailure: Exception) {
                    log.error(registrationFailure) { "LicenseStateMachine: the registration method of the stored license key could not be repaired" }
                }
            }
            log.info { "LicenseStateMachine: loaded with state [$state]" }
            LicenseStateMachine(this, environment, recordResolver, state)
                .also { saveState(state) }
        } catch (parsingFailure: Exception) {
            // The text goes through maskKeys before it is logged.
            log.error(parsingFailure) { "LicenseStateMachine: failed to parse state [${maskKeys(text)}]" }
            // Saving this state replaces the unreadable token.
            createSession(CommunityState(environment.now().toUtc()))
        }
    }

    fun saveState(state: BaseLicenseState) {
        stateStore.token = json.encodeToString(state)
    }

    /**
     * Registers a stored Pay Pro Global license as a license key when its stored registration
     * method would never refresh it.
     */
    private fun repairLegacyRegistration(licenseInfo: LicenseInfo3) {
        if (licenseInfo.gateway != Gateway.PAY_PRO_GLOBAL) return
        val stored = sourceRegistry.registrationMethod
        // The when has no else branch, so each LicenseType value must be listed for it to compile.
        // For example, ACCOUNT with no stored key needs repair, while LICENSE_KEY does not.
        val needsRepair: Boolean = when (stored) {
            LicenseType.NONE -> true
            LicenseType.LICENSE_KEY -> false
            LicenseType.ON_PREMISE_FLS -> false
            LicenseType.ACCOUNT ->
                !sourceRegistry.hasStoredKey()
        }
        if (!needsRepair) return
        log.info { "LicenseStateMachine: the stored license key was registered by no method that refreshes it, so it is registered as a license key" }
        sourceRegistry.registrationMethod = LicenseType.LICENSE_KEY
    }
}
