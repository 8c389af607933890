/*
 * Decides which purchase or renewal prompt, if any, fits the current license state, and records
 * prompts once they are shown so they are not repeated. evaluate picks a result by state type:
 * trial and licensed states use day counts from the clock, community states use the productivity
 * counter, and expired states always yield a renewal choice. handleMilestone is called with a
 * shown result: renewal milestones are written to the same store evaluate reads, and trial
 * milestones go to onMilestone as the key that evaluate compares with nowProvider.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.TrialState

class MilestoneEvaluator(
    private val licenseSource: LicenseExpiryChecker,
    private val clock: Clock2,
    private val milestoneStore: ExpiryStatusStore,
    private val nowProvider: () -> String?,
    private val onMilestone: (String) -> Unit

) {

    fun evaluate(
        state: BaseLicenseState,
        productivityCounter: Int,
        isDuringTestRun: Boolean,
        allowRenewalMilestones: Boolean,
        xmlTransformer: LicenseParseCache
    ): PurchaseChoice? {
        return when (state) {

            is TrialState -> {
                // Whole days left in the trial at the current UTC time.
                val daysRemaining = state.daysRemaining(clock.now().toUtc())
                val threshold = trialMilestoneFor(daysRemaining)
                // Test runs never produce a trial prompt.
                if (!isDuringTestRun && threshold != null) {
                    val zr = TrialEndingMilestone(threshold, state.startTimestampUtc)
                    // No milestone when nowProvider returns this same start-time|milestone key, so
                    // a key that already matches is not offered again.
                    if (trialKey(zr) != nowProvider())
                        zr
                    else
                        null
                } else {
                    null
                }
            }

            is CommunityState -> {
                // Offers a purchase only when the counter is a multiple of 7, e.g. 0, 7 or 14;
                // counts 1 to 6 give null.
                if (!isDuringTestRun && productivityCounter % EVERY_7_STEPS == 0)
                    PurchaseOption
                else
                    null
            }

            is CommunityEvaluableState -> {
                // Same rule with a step of 4, so the offer comes more often here.
                if (!isDuringTestRun && productivityCounter % EVERY_4_STEPS == 0)
                    PurchaseOption
                else
                    null
            }

            is ExpiredState -> KeyRenewalMilestone(ExpiredNotEntitledToThisBuild.INSTANCE, null)

            is LicensedState -> {
                val key = xmlTransformer.parseLicenseKey(state.licenseKey)
                val forever = key.autoRenewal
                // A null autoRenewal counts as not auto-renewing; auto-renewing keys, or calls
                // with allowRenewalMilestones false, yield null.
                if (forever != true && allowRenewalMilestones) {
                    val expiry = licenseSource.expiryOf(key)
                    val daysRemaining = daysBetween(
                        clock.now().toUtc(),
                        expiry
                    )
                    val threshold = windowFor(daysRemaining)
                    // Reports the window only when it differs from the status stored for this key
                    // id, which handleMilestone writes, so each window is shown once per key.
                    if (threshold != null && threshold != milestoneStore.findStatus(key.id)) {
                        KeyRenewalMilestone(threshold, key.id)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            else -> null
        }
    }

    fun handleMilestone(zo: PurchaseChoice) {
        when (zo) {
            is KeyRenewalMilestone -> {
                val keyId = zo.licenseKeyId
                // A renewal without a key id, such as the one built for expired states, is not
                // stored.
                if (keyId != null) {
                    milestoneStore.putStatus(keyId, zo.milestone)
                }
            }

            is TrialEndingMilestone -> {
                onMilestone(trialKey(zo))
            }

            // A purchase offer follows the productivity counter, so nothing is recorded for it.
            PurchaseOption -> {}
        }
    }

    /**
     * More than 3 days gives no warning, 1 to 3 days gives FEW_DAYS_LEFT, and 0 or negative gives
     * LAST_DAY.
     */
    private fun trialMilestoneFor(daysLeft: Long): LowDaysWarning? = when {
        daysLeft > 3  -> null
        daysLeft >= 1 -> LowDaysWarning.FEW_DAYS_LEFT
        else          -> LowDaysWarning.LAST_DAY
    }

    /**
     * A new trial start time gives new keys, so milestones from an earlier trial do not suppress
     * later ones.
     */
    private fun trialKey(zr: TrialEndingMilestone) = "${zr.trialStartTimestampUtc}|${zr.milestone.name}"

    /**
     * Example: 20 days gives null, 10 gives DAYS_14, 3 gives DAYS_7 and 0 gives LAST_DAY. Past
     * expiry, e.g. -65, gives ExpiredEntitledToThisBuild(2), the whole 30-day periods since expiry
     * by integer division, so -1 to -29 give 0.
     */
    private fun windowFor(daysLeft: Long): ExpiryStatus? = when {
        daysLeft >= DAYS_14 -> null
        daysLeft >= DAYS_7  -> ExpiryWarning.DAYS_14
        daysLeft >= DAYS_1  -> ExpiryWarning.DAYS_7
        daysLeft >= DAYS_0  -> ExpiryWarning.LAST_DAY
        else                -> ExpiredEntitledToThisBuild(-daysLeft / 30)
    }

    private companion object {
        private const val EVERY_7_STEPS = 7
        private const val EVERY_4_STEPS = 4
        private const val DAYS_14: Long = 14
        private const val DAYS_7: Long  = 7
        private const val DAYS_1: Long  = 1
        private const val DAYS_0: Long  = 0
    }
}
