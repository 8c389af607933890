package com.alravia.dbschema.sys.licensing.states

import kotlinx.serialization.Serializable
import unnamed.LicenseEdition
import unnamed.LicenseExpiry

/**
 * A state of the license state machine. Each event of [unnamed.LicenseStateMachine] calls one of these
 * transitions; a state that allows it hands its successor to the [LicenseExpiry], every other state
 * rejects the event.
 */
@Serializable
sealed class BaseLicenseState {
    /** The edition this state grants, or `null` when it grants none. */
    abstract val edition: LicenseEdition?

    /** Whether this state grants an edition at all. */
    val isLicensed: Boolean get() = edition != null

    /** Whether this state grants the Pro edition or one above it. */
    val isPro: Boolean get() = grants(LicenseEdition.PRO)

    /** Whether this state grants the Architect edition. */
    val isArchitect: Boolean get() = grants(LicenseEdition.ARCHITECT)

    private fun grants(required: LicenseEdition): Boolean = (edition?.level() ?: 0) >= required.level()

    open fun toTrial(licenseExpiry: LicenseExpiry): Unit = reject("toTrial")

    open fun toCommunity(licenseExpiry: LicenseExpiry): Unit = reject("toCommunity")

    open fun toCommunityPreview(licenseExpiry: LicenseExpiry): Unit = reject("toCommunityPreview")

    open fun revertToTrial(licenseExpiry: LicenseExpiry): Unit = reject("revertToTrial")

    open fun toEvaluable(licenseExpiry: LicenseExpiry): Unit = reject("toEvaluable")

    open fun onUnregister(licenseExpiry: LicenseExpiry): Unit = reject("onUnregister")

    open fun expire(licenseExpiry: LicenseExpiry): Unit = reject("expire")

    open fun restorePreviousState(licenseExpiry: LicenseExpiry): Unit = reject("restorePreviousState")

    open fun activate(licenseExpiry: LicenseExpiry, licenseKey: String): Unit = reject("activate")

    open fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition): Unit =
        reject("activateFloating")

    open fun deactivateToNoLicense(licenseExpiry: LicenseExpiry, reason: NoLicenseFloatingStateReason): Unit =
        reject("deactivateToNoLicense")

    private fun reject(transition: String): Nothing =
        throw IllegalStateException("the transition [$transition] is not allowed in the state [$this]")
}
