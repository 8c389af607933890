package unnamed

import IdleOutcome

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import java.time.Duration
import javafx.stage.PopupWindow
import javafx.stage.Window

class ActionRunner(
    private val settler: IdleDetector,
    private val focusedWindow: () -> Window?,
    private val windowKey: (Window) -> UiGetSceneGraphResult?,
    /** Runs a settle's follow-up on the JavaFX application thread. */
    val nodeLabeler: (Runnable) -> Unit,
    /** Runs a settle off the JavaFX application thread, where it may wait for idle. */
    val windowNamer: (Runnable) -> Unit,
    private val currentCall: () -> CallDeadline?,
) {

    companion object {
        private val CALL_BOUND: Duration = Duration.ofMillis(2_000)

        private val SETTLE_MARGIN: Duration = Duration.ofMillis(500)

        private val MIN_BOUND: Duration = Duration.ofMillis(1)

    }

    /** The call being run now, if any. */
    fun activeCall(): CallDeadline? = currentCall()

    /**
     * Throws a tool error before anything moves when the time spent on camera
     * beside the action (cursor glides, a diagram scroll and the settle after
     * it) does not fit in what is left of the call's bound.
     */
    internal fun checkBudget(
        call: CallDeadline,
        glides: Int,
        maxGlideMs: Long,
        diagramScrollMs: Long,
    ) {
        // The full settle bound is counted as well as the glides and the scroll, because the
        // settle that follows can last that long.
        val consumption = CALL_BOUND.toMillis() + (maxGlideMs * glides) + diagramScrollMs
        val remaining = call.remaining()
        // The consumption must be strictly less than what is left; an exact fit still throws.
        if (Duration.ofMillis(consumption) < remaining) return
        val bound = call.timeout.toMillis()
        val runnerOf =
            if (remaining ==call.timeout) "the call's bound of $bound ms" else "the ${remaining.toMillis()} ms left of the call's bound of $bound ms"
        val glibberStake = when(glides) {
            0 -> ""
            1 -> "a glide of the cursor of up to $maxGlideMs ms, and "
            else -> "$glides glides of the cursor of up to $maxGlideMs ms each, and "
        }
        val scrollStake = if (diagramScrollMs > 0)
            "a scroll of the diagram of up to $diagramScrollMs ms, and "
        else ""
        throw newToolError(
            "tool \"${call.name}\" budgets $consumption ms on camera beside its " +
                    "action itself: $glibberStake${scrollStake}up to ${CALL_BOUND.toMillis()} ms for the " +
                    "application to settle after it. That does not fit $runnerOf, so " +
                    "nothing moved; give the call a timeoutSeconds of that plus a margin, " +
                    "up to ${ToolDefinition.defaultTimeout.inWholeSeconds}"
        )
    }

    /**
     * An [ActingCall] run by this runner for [callDRun].
     */
    internal fun startRun(
        observer: Observer,
        watch: CallWindowWatch,
        callDRun: CallDeadline?,
        autoDialogAnswering: Boolean,
        waitingBeat: Boolean,
        combiner: (Any, SettleOutcome) -> Any,
    ): ActingCall = ActingCall(
        downstream = observer,
        session = watch,
        target = callDRun,
        dispatcher = this,
        collectsPending = autoDialogAnswering,
        includesOpened = waitingBeat,
        combiner = combiner,
    )

    /**
     * Waits for the application to settle, for at most [timeoutFor] the call.
     */
    internal fun settleFor(call: CallDeadline?): IdleOutcome =
        settler.awaitIdle(timeoutFor(call))

    /**
     * The remaining call bound less [SETTLE_MARGIN], never below 1 ms and never
     * above the bound a call with no deadline gets.
     */
    private fun timeoutFor(call: CallDeadline?): Duration {
        // A call with no deadline settles for the full bound.
        if (call == null) return CALL_BOUND
        val bound = call.remaining().minus(SETTLE_MARGIN)
        // Leaving SETTLE_MARGIN for the work after settling; e.g. 800 ms left gives 300 ms, and
        // 400 ms left gives 1 ms, not a negative wait.
        return maxOf(MIN_BOUND, minOf(CALL_BOUND, bound))
    }

    /**
     * The keys of the shown windows in [showing], popups only when [foundId];
     * only the focused window's key when it is among them. Null when no window
     * or no key is left.
     */
    internal fun visibleWindows(
        showing: List<Window>,
        foundId: Boolean,
    ): List<UiGetSceneGraphResult>? {
        // Popups are dropped unless foundId is set, and the same window given twice is counted
        // once.
        val windows = showing.filter { it.isShowing && (foundId|| it !is PopupWindow) }
            .distinct()
        if (windows.isEmpty()) return null
        val focused = focusedWindow()

        // Identity is compared so only the focused window object itself narrows the list to one.
        val candidates = if (focused != null && windows.any { it === focused }) listOf(focused) else windows
        // A window whose key is null is skipped, so the result may be shorter than the window
        // list.
        val keys = candidates.mapNotNull { windowKey(it) }
        return if (keys.isEmpty()) null else keys
    }

}
