package unnamed

import java.time.LocalDateTime
import java.time.LocalDate

/** A trial record, i.e. what [Feature]s were used on which local days during the trial starting at [trialStart]. */
internal data class Record(val trialStart: LocalDateTime, val features: Set<Feature>, val days: Set<LocalDate>) {
    /**
     * Days are sorted so equal records always serialize to the same text; the output is the
     * "start|features|days" form loadRecord reads.
     */
    fun serialize() = listOf(
        trialStart.toString(),
        features.joinToString(",") { it.name },
        days.sorted().joinToString(","),
    ).joinToString("|")

    /**
     * The count is of distinct days, not of uses.
     */
    fun toLicenseStatus() = TrialUsage(features, days.size)
}
