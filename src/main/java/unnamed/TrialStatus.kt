/*
 * Derives a trial's reminder phase and expiry flag from its state at a given time.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.TrialState
import java.time.LocalDate
import java.time.LocalDateTime

class TrialStatus(
    state: TrialState,
    val usage: TrialUsage,
    activeDays: Int,
    time: LocalDateTime
) {
    val daysLeft = state.daysRemaining(time)
    val endDate: LocalDate = state.endTimestampUtc.toLocalDate()
    /**
     * The checks run in order, and ENDING at under 5 days left overrides everything else. For
     * example, 10 days left, 8 days since start and 4 active days give INFORMING.
     */
    val phase = when {
        daysLeft < 5 -> ReminderMode.ENDING
        daysBetween(state.startTimestampUtc, time) < 7 -> ReminderMode.QUIET
        activeDays < 3 -> ReminderMode.QUIET
        else -> ReminderMode.INFORMING
    }
    /**
     * At 2 or fewer days left, which always falls within ENDING.
     */
    val almostExpired = daysLeft <= 2

    companion object
}
