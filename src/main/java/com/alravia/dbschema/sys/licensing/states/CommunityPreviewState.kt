/*
 * Models a community session that keeps the trial it left, so the license holder can switch back
 * to that same trial, move to a fresh community period, or take a license. Each transition builds
 * the next state and hands it to applyLicense. Equality and hashing depend only on the kept trial.
 */
package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry

/**
 * State of the [LicenseExpiry].
 * User is using the community version and keeps the [trial] it came from, so the trial can be resumed.
 * */
@Serializable
@SerialName("CommunityPreviewState")
class CommunityPreviewState(val trial: TrialState) : BaseLicenseState() {
    override val edition: LicenseEdition? = null

    override fun toString(): String {
        return "CommunityPreviewState(trial=$trial)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityPreviewState) return false

        if (trial != other.trial) return false

        return true
    }

    override fun hashCode(): Int {
        return trial.hashCode()
    }

    override fun revertToTrial(licenseExpiry: LicenseExpiry) {
        licenseExpiry.applyLicense(trial)
    }

    override fun toCommunity(licenseExpiry: LicenseExpiry) {
        licenseExpiry.applyLicense(CommunityState(licenseExpiry.expiry))
    }

    /**
     * A key activated from here falls back to a new evaluable state when unregistered, not to this
     * preview, so the kept trial is dropped; a floating session, by contrast, keeps this state.
     */
    override fun activate(licenseExpiry: LicenseExpiry, licenseKey: String) {
        licenseExpiry.applyLicense(LicensedState(licenseKey, CommunityEvaluableState()))
    }

    override fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        licenseExpiry.applyLicense(LicensedFloatingState(sessionId, edition, this))
    }
}
