/*
 * Read-only queries over the current license state held by LicenseManager. Each property rereads
 * the state machine's state on access, so results follow the latest transition without caching
 * anything here. The key id comes from the state and is parsed through LicenseManager's parse
 * cache into license info. Edition, names and labels are derived from the state's type and that
 * info.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.TrialState

object LicenseFacade {
    val stateMachine: LicenseStateMachine
        inline get() = LicenseManager.currentLicense
    val state: BaseLicenseState
        get() = stateMachine.state

    /**
     * A state with no edition yields false for every requested edition.
     */
    fun isEditionAtLeast(edition: LicenseEdition): Boolean = state.edition?.let {
        it.level() >= edition.level()
    } ?: false

    val licenseKeyName: String?
        get() = licenseKey?.email

    val licenseKey: LicenseInfo3?
        get() = licenseId?.let { LicenseManager.parseCache.parseLicenseKey(it) }

    val licenseId: String?
        get() = licenseKeyOf(state)

    /**
     * True only up to the third start (startCount at most 3), and only while no fixed or floating
     * license is active; startCount 4 gives false.
     */
    fun isCommunityWithinLimit(): Boolean {
        val state: BaseLicenseState = state
        return AppSettings2.startCount.getInt() <= 3 && state !is LicensedState && state !is LicensedFloatingState
    }

    /**
     * Only a fixed license reads its edition from the parsed key. A trial always counts as
     * ARCHITECT, a floating license uses the leased edition, and the other states have none.
     */
    val edition: LicenseEdition?
        get() = when (val state: BaseLicenseState = state) {
            is LicensedState -> licenseKey?.edition
            is CommunityState, is CommunityEvaluableState, is CommunityPreviewState, is ExpiredState, is NoLicenseFloatingState -> null
            is TrialState -> LicenseEdition.ARCHITECT
            is LicensedFloatingState -> state.edition
        }

    /**
     * Null unless the edition is PRO and both the id and its parsed key exist; the URL combines
     * the info id with the encoded key id.
     */
    val proLicenseHash: String?
        get() = if (edition != LicenseEdition.PRO) null else licenseId?.let { keyId ->
            val licenseInfo: LicenseInfo3 = licenseKey
                ?: return@let null
            PurchaseUrls.upgradeProUrl(licenseInfo.id, SignatureEncoder.encodeSignature(keyId))
        }

    private val editionName: String?
        get() = when (edition) {
            null -> null
            LicenseEdition.ARCHITECT -> "Architect"
            LicenseEdition.PRO -> "Pro"
        }

    /**
     * Each branch reports its own state's data; the edition name appears only in the trial,
     * licensed and floating labels.
     */
    val editionLabel: String
        get() {
            val edition = editionName
            return when (val state: BaseLicenseState = state) {
                is CommunityEvaluableState -> "Community (trial allowed)"
                is CommunityState -> "Community"
                is CommunityPreviewState -> "Community preview (trial expires at ${state.trial.endTimestampUtc} UTC)"
                is TrialState -> "Trial, $edition edition (expires at ${state.endTimestampUtc} UTC)"
                is LicensedState -> "Licensed, $edition edition (licenseId='${LicensedState.licenseIdOf(state.licenseKey)}')"
                is ExpiredState -> "license expired (licenseId='${LicensedState.licenseIdOf(state.licenseKey)}')"
                is LicensedFloatingState -> "Floating Licensed, $edition edition (sessionId='${state.sessionId}')"
                is NoLicenseFloatingState -> "Floating (no license leased)"
            }
        }
}
