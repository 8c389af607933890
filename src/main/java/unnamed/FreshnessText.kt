/*
 * Builds the localized freshness label for a team copy from its ahead/behind counts. When a time
 * is given, it adds that time as HH:mm.
 */
package unnamed

import java.time.LocalTime
import java.time.format.DateTimeFormatter

object FreshnessText {
    fun describeFreshness(
        bundle: PropertyBundle,
        counts: TrackingCounts?,
        hasTeamCopy: Boolean,
        lastErrorTime: LocalTime?,
    ): String {
        if (!hasTeamCopy) return bundle.getString("freshness.noTeamCopy.text")
        if (counts == null) {
            // With no counts and no time the label is empty; a time without counts means the check
            // failed.
            return if (lastErrorTime == null) "" else bundle.getString("freshness.checkFailed.text")
        }

        // Behind takes precedence over ahead, so behind 2 and ahead 3 gives the behind text with
        // 2.
        val base = when {
            counts.behind == 1 -> bundle.getString("freshness.behindOne.text")
            counts.behind > 1 -> bundle.getString("freshness.behind.text", counts.behind.toString())
            counts.ahead == 1 -> bundle.getString("freshness.aheadOne.text")
            counts.ahead > 1 -> bundle.getString("freshness.ahead.text", counts.ahead.toString())
            else -> bundle.getString("freshness.upToDate.text")
        }

        if (lastErrorTime == null) return base
        val timeText = TIME_FORMAT.format(lastErrorTime)
        val checked = bundle.getString("freshness.checkedAt.text", timeText)
        return bundle.getString("freshness.withCheckedAt.text", base, checked)
    }

    /**
     * Uses the 24-hour clock, e.g. 14:05.
     */
    private val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}
