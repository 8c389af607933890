package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry

/**
 * State of the [LicenseExpiry].
 * No license key is active in this state; the trial can still be started.
 * */
@Serializable
@SerialName("CommunityEvaluableState")
class CommunityEvaluableState : BaseLicenseState() {
    /**
     * No edition is granted while no license key is active.
     */
    override val edition: LicenseEdition? = null

    override fun toTrial(licenseExpiry: LicenseExpiry) {
        // The trial starts at the current UTC time taken from the expiry holder.
        licenseExpiry.applyLicense(TrialState(licenseExpiry.expiry))
    }

    override fun toString(): String {
        return "CommunityEvaluableState()"
    }

    // All instances of this state are equal.
    override fun equals(other: Any?): Boolean {
        return this === other || other?.javaClass == javaClass
    }

    override fun hashCode(): Int {
        return 31
    }

    /**
     * Keeps this state as the one to return to when the key is unregistered.
     */
    override fun activate(licenseExpiry: LicenseExpiry, licenseKey: String) {
        licenseExpiry.applyLicense(LicensedState(licenseKey, this))
    }

    /**
     * The floating license falls back to this state when its session ends.
     */
    override fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        licenseExpiry.applyLicense(LicensedFloatingState(sessionId, edition, this))
    }
}
