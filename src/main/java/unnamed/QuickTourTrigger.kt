package unnamed

import com.alravia.dbschema.tips.tips.QuickTour
import javafx.scene.Scene
import org.apache.logging.log4j.LogManager

object QuickTourTrigger {

    private val analytics = ServiceLogger(LogManager.getLogger(classNameOf(QuickTourTrigger::class.java)))

    fun showIfEligible(anchor: Workspace, forcePrompt: Boolean): Boolean {
        // Returns true whenever eligible, even when the fresh-import hint suppresses opening, so
        // callers can't use the result to tell whether the tour actually appeared.
        if (!shouldShowTour(forcePrompt)) return false
        // The tour is only opened while the fresh-import hint isn't shown.
        if (!FreshImportHint.shouldShowHint(anchor)) openTour(anchor)
        return true
    }

    /**
     * Opens the quick tour when the usual eligibility checks pass, without
     * consulting the fresh-import hint.
     */
    fun showTour(anchor: Workspace) {
        if (!shouldShowTour(false)) return
        openTour(anchor)
    }

    private fun shouldShowTour(forcePrompt: Boolean): Boolean {
        // The QuickTour is built fresh on each check; its end and unasked-open state are read from
        // it, not kept in this object.
        val tour = QuickTour(
            TipId.QuickTour,
            false
        )
        // Always passes suspension state through shouldShow, so a suspended guard blocks the tour
        // even when every other check passes.
        return shouldShow(
            forcePrompt = forcePrompt,
            reachedEnd = tour.hasReachedEnd(),
            introductionPreference = AppContext.instance.tips().getValue(),
            promptedAtLeastThreeTimes = tour.wasOpenedUnaskedAtLeast(3)
        )
    }

    /**
     * Checks eligibility together with the current [SuspensionGuard] state.
     */
    fun shouldShow(
        forcePrompt: Boolean,
        reachedEnd: Boolean,
        introductionPreference: Boolean,
        promptedAtLeastThreeTimes: Boolean
    ): Boolean = isEligible(
        forcePrompt = forcePrompt,
        reachedEnd = reachedEnd,
        introductionPreference = introductionPreference,
        promptedAtLeastThreeTimes = promptedAtLeastThreeTimes,
        suspended = SuspensionGuard.INSTANCE.isSuspended()
    )

    /**
     * Eligible only when [forcePrompt] is false, the tour isn't finished, the
     * preference is enabled, the tour wasn't opened unasked three times yet and
     * nothing is [suspended].
     */
    fun isEligible(
        forcePrompt: Boolean,
        reachedEnd: Boolean,
        introductionPreference: Boolean,
        promptedAtLeastThreeTimes: Boolean,
        suspended: Boolean
    ): Boolean {
        if (suspended) return false
        // A true forcePrompt makes the tour ineligible; it never forces it open.
        return !forcePrompt
                && !reachedEnd
                && introductionPreference
                && !promptedAtLeastThreeTimes
    }

    private fun openTour(anchor: Workspace) {
        // Every open counts toward the unasked-open limit.
        val tour = QuickTour(
            TipId.QuickTour,
            false
        )
        // Recorded before the tour opens, so the third open makes wasOpenedUnaskedAtLeast(3) true
        // and ends automatic prompting.
        tour.recordOpenedUnasked()
        analytics.info { "Quick tour prompt: opened" }

        // Assumes the workspace is a Scene; any other Workspace fails this cast at runtime.
        Paginator(anchor as Scene, tour)
    }
}
