/*
 * Trial-ending purchase choice, tied to the trial start so that keys differ between trials.
 */
package unnamed

import java.time.LocalDateTime

data class TrialEndingMilestone(
    val milestone: LowDaysWarning,
    val trialStartTimestampUtc: LocalDateTime
) : PurchaseChoice {
    override fun toString(): String =
        "TrialEnding(milestone=$milestone, trialStartTimestampUtc=$trialStartTimestampUtc)"
}
