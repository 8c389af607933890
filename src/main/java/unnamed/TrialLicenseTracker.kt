package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.TrialState
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

/**
 * Records which [Feature]s were used, and on which local days, during the current trial.
 * The record ([Record]) is read and written through the given callbacks. A record whose trial start
 * differs from the current trial's start is ignored.
 */
class TrialLicenseTracker(
    private val timeSource: Clock2,
    /** Returns the persisted trial record, if any. */
    private val recordSupplier: () -> String?,
    /** Persists the current trial record. */
    private val recordSaver: (String) -> Unit,
) {
    /**
     * Records that [feature] is used today. Has no effect, if [state] is not a trial.
     */
    fun recordFeatureUse(feature: Feature, state: BaseLicenseState) {
        if (state !is TrialState) return
        // The day is taken in UTC, so the recorded days follow UTC dates rather than the machine's
        // local date.
        val today = timeSource.now().toUtc().toLocalDate()
        val existingRecord = findRecord(state)
        val recording = Record(
            trialStart = state.startTimestampUtc,
            features = (existingRecord?.features ?: emptySet()) + feature,
            days = (existingRecord?.days ?: emptySet()) + today,
        )
        // Saving only on change avoids rewriting the record on every use of an already recorded
        // feature on the same day.
        if (recording != existingRecord) {
            recordSaver(recording.serialize())
        }
    }

    fun statusForTrial(state: TrialState): TrialUsage = findRecord(state)?.toLicenseStatus() ?: TrialUsage.EMPTY

    /**
     * The usage of the recorded trial, if that trial ended after the start of the period that precedes
     * [state]'s start and is as long as [state]'s own term, and not after [state]'s start.
     * Otherwise [TrialUsage.EMPTY].
     */
    fun statusForCommunity(state: CommunityState): TrialUsage {
        val record = loadRecord() ?: return TrialUsage.EMPTY
        val trialEnd = TrialState(record.trialStart).endTimestampUtc
        // The look-back window is as long as the Community term itself; a 30 day term looks back
        // 30 days before its start.
        val gracePeriod = Duration.between(state.startTimestampUtc, state.expiryTimestampUtc)
        val timeframeStart = state.startTimestampUtc.minus(gracePeriod)
        // A trial ending exactly at the Community start still counts, one ending exactly at the
        // window start does not.
        return if (trialEnd.isAfter(timeframeStart) && !trialEnd.isAfter(state.startTimestampUtc)) record.toLicenseStatus() else TrialUsage.EMPTY
    }

    /**
     * The trial record, provided that it belongs to the [state]'s trial start.
     */
    private fun findRecord(state: TrialState): Record? = loadRecord()?.takeIf { it.trialStart == state.startTimestampUtc }

    private fun loadRecord(): Record? {
        val serialized = recordSupplier() ?: return null
        val parts = serialized.split("|")
        // Anything other than exactly three "|" separated parts is treated as no record.
        if (parts.size != 3) return null
        val (trialStart, features, days) = parts
        return try {
            Record(
                trialStart = LocalDateTime.parse(trialStart),
                features = splitNonBlank(features)
                    .mapNotNull { featureName -> Feature.entries.find { it.name == featureName } }
                    .toSet(),
                days = splitNonBlank(days)
                    .map { LocalDate.parse(it) }
                    .toSet(),
            )
        } catch (e: DateTimeParseException) {
            // A malformed start timestamp or day makes the whole record unreadable, which counts
            // as no record.
            null
        }
    }

    /** Splits a comma separated list, skipping blank entries. */
    private fun splitNonBlank(s: String): List<String> = s.split(",").filter { !it.isBlank() }
}
