/*
 * Represents a trial granting ARCHITECT for 15 days from its start time; the end is derived from
 * the start, and transitions apply community, preview or licensed states through
 * LicenseExpiry.applyLicense.
 */
package com.alravia.dbschema.sys.licensing.states

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import unnamed.LicenseEdition
import unnamed.LicenseExpiry
import unnamed.LocalDateTimeSerializer2

/**
 * 15-day evaluation period with the ARCHITECT edition, starting at [startTimestampUtc].
 */
@Serializable
@SerialName("TrialState")
data class TrialState(
    @Serializable(with = LocalDateTimeSerializer2::class)
    val startTimestampUtc: LocalDateTime
) : BaseLicenseState() {

    /**
     * Transient, so only the start is stored and the end is recomputed on deserialization.
     */
    @Transient
    val endTimestampUtc: LocalDateTime = startTimestampUtc.plusDays(15)

    override val edition: LicenseEdition = LicenseEdition.ARCHITECT

    override fun toString() = "TrialState(startTimestampUtc='$startTimestampUtc')"

    fun daysRemaining(time: LocalDateTime): Long {
        // Counts calendar dates, ignoring time of day: with time's date 3 days before the end date
        // this returns 3, and any date on or after the end gives 0.
        return ChronoUnit.DAYS.between(time.toLocalDate(), endTimestampUtc.toLocalDate()).coerceAtLeast(0)
    }

    override fun toCommunityPreview(expiry: LicenseExpiry) {
        expiry.applyLicense(CommunityPreviewState(this))
    }

    override fun toCommunity(expiry: LicenseExpiry) {
        expiry.applyLicense(CommunityState(expiry.expiry))
    }

    /**
     * The fallback after unregister is a fresh CommunityEvaluableState rather than this trial,
     * while floating activation below keeps this trial as fallback.
     */
    override fun activate(expiry: LicenseExpiry, licenseKey: String) {
        expiry.applyLicense(LicensedState(licenseKey, CommunityEvaluableState()))
    }

    override fun activateFloating(expiry: LicenseExpiry, sessionId: String, edition: LicenseEdition) {
        expiry.applyLicense(LicensedFloatingState(sessionId, edition, this))
    }
}
