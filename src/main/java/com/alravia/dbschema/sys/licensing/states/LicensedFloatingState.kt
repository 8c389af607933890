/*
 * Represents an active floating license tied to a session id and an edition, and remembers the
 * state to fall back to once the session ends. Switching to another key or session forwards that
 * same fallback instead of nesting this state. Ending the session either restores the fallback or
 * wraps it in a no-license floating state with a reason.
 */
package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry

/**
 * State of the [LicenseExpiry].
 * User is using a floating licensing edition.
 *
 */
@Serializable
@SerialName("ProFloatingState")
class LicensedFloatingState(
    val sessionId: String,
    override val edition: LicenseEdition = LicenseEdition.ARCHITECT,
    private val stateAfterUnregister: BaseLicenseState
) :
    BaseLicenseState() {

    override fun toString(): String {
        return "LicensedFloatingState(sessionId='$sessionId', edition=$edition, stateAfterUnregister=$stateAfterUnregister)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicensedFloatingState) return false

        if (sessionId != other.sessionId) return false
        if (edition != other.edition) return false
        if (stateAfterUnregister != other.stateAfterUnregister) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + edition.hashCode()
        result = 31 * result + stateAfterUnregister.hashCode()
        return result
    }

    override fun restorePreviousState(licenseExpiry: LicenseExpiry) {
        licenseExpiry.applyLicense(stateAfterUnregister)
    }

    /**
     * Passes the remembered fallback on, so the new license unregisters to the same place and
     * states do not nest deeper.
     */
    override fun activate(licenseExpiry: LicenseExpiry, licenseKey: String) {
        licenseExpiry.applyLicense(LicensedState(licenseKey, stateAfterUnregister))
    }

    override fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        licenseExpiry.applyLicense(LicensedFloatingState(sessionId, edition, stateAfterUnregister))
    }

    override fun deactivateToNoLicense(licenseExpiry: LicenseExpiry, reason: NoLicenseFloatingStateReason) {
        licenseExpiry.applyLicense(NoLicenseFloatingState(reason, stateAfterUnregister))
    }
}
