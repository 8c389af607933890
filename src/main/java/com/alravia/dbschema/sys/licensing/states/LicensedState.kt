/*
 * Holds a registered license key and the state to fall back to on unregister; every transition
 * builds the next state and hands it to LicenseExpiry.applyLicense, passing stateAfterUnregister
 * along. The key is parsed into license details only when edition is first read, and that result
 * is cached per instance.
 */
package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import unnamed.LicenseEdition
import unnamed.LicenseExpiry
import unnamed.maskKeys
import unnamed.LicenseManager
import unnamed.LicenseInfo3
import unnamed.LicensedStateCompanion

/**
 * State of an installation registered with a license key.
 * Unregistering returns to [stateAfterUnregister].
 */
@Serializable
@SerialName("ProState")
data class LicensedState(
    val licenseKey: String,
    private val stateAfterUnregister: BaseLicenseState
) : BaseLicenseState() {

    /**
     * Transient, so serialization stores only the key and the fallback; each instance, including
     * deserialized ones and copies, parses its own key on first access.
     */
    @Transient
    private val licenseLazy: Lazy<LicenseInfo3> = lazy { resolveLicense(this) }

    private val license: LicenseInfo3 get() = licenseLazy.value

    override val edition: LicenseEdition? get() = license.edition

    /** Shows only the redacted id of [licenseKey], never the key itself. */
    override fun toString(): String =
        "LicensedState(licenseKey.id='${maskKeys(licenseIdOf(licenseKey))}', " +
            "stateAfterUnregister=$stateAfterUnregister)"

    /**
     * copy yields a new instance with its own lazy parse of the new key, keeping the same fallback
     * state.
     */
    override fun activate(expiry: LicenseExpiry, licenseKey: String) {
        expiry.applyLicense(copy(licenseKey = licenseKey))
    }

    override fun onUnregister(expiry: LicenseExpiry) {
        expiry.applyLicense(stateAfterUnregister)
    }

    /**
     * The expired state keeps both the key and the fallback.
     */
    override fun expire(expiry: LicenseExpiry) {
        expiry.applyLicense(ExpiredState(licenseKey, stateAfterUnregister))
    }

    override fun activateFloating(expiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        expiry.applyLicense(LicensedFloatingState(sessionId, edition, stateAfterUnregister))
    }
    private fun resolveLicense(state: LicensedState): LicenseInfo3 {
        return LicenseManager.parseCache.parseLicenseKey(state.licenseKey)
    }

    companion object {
        /** The id on the `ID=` line of a license key text. */
        fun licenseIdOf(licenseKey: String): String = LicensedStateCompanion.extractFirstId(licenseKey)
    }
}
