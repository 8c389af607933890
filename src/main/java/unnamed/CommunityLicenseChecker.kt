package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.TrialState

/**
 * Decides whether a Community license grants access: a cached result is used if present, otherwise the
 * Community license must have started within the last 45 days.
 */
class CommunityLicenseChecker(private val timeSource: Clock2, private val cachedCommunityResult:() -> Boolean?, private val resultSaver: (Boolean)->Unit) {
    /**
     * Returns whether [state] is a Community license that grants access.
     *
     * Also passes to the saver whether [state] is a trial or a Community preview.
     */
    fun checkAccess(state: BaseLicenseState): Boolean {
        val cachedCommunityResult = cachedCommunityResult()
        // A cached result overrides the 45 day check entirely, including a cached false for a
        // fresh Community license.
        val result = (state is CommunityState) && (cachedCommunityResult ?: isWithinGracePeriod(state))
        // The saved value is computed independently of the returned result, so the cache is
        // overwritten on every check.
        resultSaver(state is TrialState || state is CommunityPreviewState)
        return result
    }

    /**
     * The boundary is exclusive: a start exactly 45 days back no longer grants access.
     */
    private fun isWithinGracePeriod(state: CommunityState): Boolean =
        state.startTimestampUtc.isAfter(timeSource.now().toUtc().minusDays(45))
}
