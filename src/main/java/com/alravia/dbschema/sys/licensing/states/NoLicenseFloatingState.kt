/*
 * Represents having no valid floating license, recording a reason and the fallback state;
 * activation moves to a keyed or floating licensed state that keeps that fallback, and
 * unregistering applies the fallback.
 */
package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry

/**
 * State representing the absence of a valid floating license.
 */
@Serializable
@SerialName("NoLicenseFloatingState")
data class NoLicenseFloatingState(
    private val reason: NoLicenseFloatingStateReason,
    private val stateAfterUnregister: BaseLicenseState
) : BaseLicenseState() {

    /**
     * No edition is granted in this state.
     */
    override val edition: LicenseEdition? = null

    override fun toString(): String = "NoLicenseFloatingState(reason='$reason', stateAfterUnregister=$stateAfterUnregister)"

    /**
     * Any two instances compare equal whatever their reason or fallback, so equality checks only
     * the kind of state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        return true
    }

    /**
     * Constant, matching equals, which ignores both fields.
     */
    override fun hashCode(): Int {
        return 31
    }

    override fun activate(expiry: LicenseExpiry, licenseKey: String) {
        expiry.applyLicense(LicensedState(licenseKey, stateAfterUnregister))
    }

    override fun activateFloating(expiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        expiry.applyLicense(LicensedFloatingState(sessionId, edition, stateAfterUnregister))
    }

    override fun onUnregister(expiry: LicenseExpiry) {
        expiry.applyLicense(stateAfterUnregister)
    }
}
