/*
 * Holds an expired license key together with the state that came before it. Activating a new key
 * or a floating session stores this expired state as the one to return to. restorePreviousState
 * reinstates the earlier state directly.
 */
package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry
import unnamed.maskKeys

/**
 * State of the [LicenseExpiry].
 * The license has expired.
 *
 * @param previousState State to return to when leaving this state.
 * */
@Serializable
@SerialName("ExpiredState")
class ExpiredState(val licenseKey: String, private val previousState: BaseLicenseState) : BaseLicenseState() {
    override val edition: LicenseEdition? = null

    /**
     * The key is reduced to its identifier and passed through maskKeys before printing.
     */
    override fun toString(): String {
        return "ExpiredState(licenseKey.id='${
            maskKeys(
                LicensedState.licenseIdOf(licenseKey)
            )
        }', stateAfterUnregister=$previousState)"
    }

    // All instances of this state are equal.
    override fun equals(other: Any?): Boolean {
        return this === other || other?.javaClass == javaClass
    }

    override fun hashCode(): Int {
        return 31
    }

    /**
     * The new license records this expired state, so unregistering it leads back here rather than
     * to previousState.
     */
    override fun activate(licenseExpiry: LicenseExpiry, licenseKey: String) {
        licenseExpiry.applyLicense(LicensedState(licenseKey, this))
    }

    override fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        licenseExpiry.applyLicense(LicensedFloatingState(sessionId, edition, this))
    }

    override fun restorePreviousState(licenseExpiry: LicenseExpiry) {
        licenseExpiry.applyLicense(previousState)
    }
}
