/*
 * Represents a community period that starts at a stored UTC timestamp and ends three months later.
 * Only the start is serialized; the end is derived from it. Equality and hashing use the start
 * alone, and each transition passes the next state to applyLicense.
 */
package com.alravia.dbschema.sys.licensing.states

import java.time.LocalDateTime

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import unnamed.LicenseEdition
import unnamed.LicenseExpiry
import unnamed.LocalDateTimeSerializer2

/**
 * State of the [LicenseExpiry].
 * User is using the Community version.
 * */
@Serializable
@SerialName("CommunityState")
class CommunityState(
    @Serializable(with = LocalDateTimeSerializer2::class) val startTimestampUtc: LocalDateTime
) : BaseLicenseState() {
    override val edition: LicenseEdition? = null

    /**
     * Expiry date, three months after [startTimestampUtc].
     */
    @Transient
    val expiryTimestampUtc = startTimestampUtc.plusMonths(3)

    override fun toString(): String {
        return "CommunityState(startTimestampUtc='$startTimestampUtc')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityState) return false

        if (startTimestampUtc != other.startTimestampUtc) return false

        return true
    }

    override fun hashCode(): Int {
        return startTimestampUtc.hashCode()
    }

    /**
     * Drops the start timestamp, since the evaluable state carries no data.
     */
    override fun toEvaluable(licenseExpiry: LicenseExpiry) {
        licenseExpiry.applyLicense(CommunityEvaluableState())
    }

    override fun activate(licenseExpiry: LicenseExpiry, licenseKey: String) {
        licenseExpiry.applyLicense(LicensedState(licenseKey, this))
    }

    override fun activateFloating(licenseExpiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        licenseExpiry.applyLicense(LicensedFloatingState(sessionId, edition, this))
    }
}
