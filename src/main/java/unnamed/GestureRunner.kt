/*
 * Runs gestures one at a time through a single volatile slot, which is claimed under a lock and
 * freed by marking the session ended. runGesture checks that the plan fits the call's remaining
 * time, then runs its steps in order: action steps run directly and are timed, and wait steps
 * advance on frame pulses from the FrameSource. clock gives nanoseconds, while plan steps are in
 * milliseconds. A wait still running past the session deadline fails as stuck, and consecutive
 * waits resume from the previous wait's end so their timing does not drift.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.GestureInProgress
import java.time.Duration

class GestureRunner(
    private val session: FrameSource,
    private val clock: () -> Long,
    private val onWait: (Waiter) -> Unit,
) {

    /**
     * beginGesture writes this under the lock, and activeToolName reads it without the lock, so
     * other threads see the newest session.
     */
    @Volatile
    private var activeGesture: GestureSession? = null

    /** The tool whose gesture is still running, if any. */
    val activeToolName: String?
        get() = activeGesture?.takeIf { it.isActive }?.call?.name

    /** Refuses a repeatable call while another gesture is in flight. */
    fun assertNotBusy(call: CallDeadline) {
        if (!call.isRepeatable) return
        val active = activeToolName ?: return
        throw busyError(active, call)
    }

    fun runGesture(call: CallDeadline, plan: GesturePlan) {
        // This refuses early, before checkFits; beginGesture checks again under its lock.
        activeToolName?.let { throw busyError(it, call) }
        checkFits(plan, call)
        // The deadline is in nanoseconds: a 1500 ms plan started at t ends at t + 1.5e9 + 2e9, the
        // extra being timeout.
        val gesture = beginGesture(call, plan, clock() + plan.totalDuration * 1_000_000L + timeout.toNanos())
        try {
            plan.steps.forEach { step ->
                when (step) {
                    is TimedStep -> runAction(gesture, step)
                    is NumericSample -> awaitCondition(gesture, step)
                }
            }
        } finally {
            // This frees the slot even when a step throws, so activeToolName then returns null.
            gesture.ended = true
        }
    }

    /** Holds the gesture slot for the whole block, with no deadline. */
    fun <T> runCall(call: CallDeadline, block: () -> T): T {
        // Long.MAX_VALUE keeps isOverdue false, and the empty plan's total is 0.
        val gesture = beginGesture(call, GesturePlan(emptyList()), Long.MAX_VALUE)
        try {
            return block()
        } finally {
            gesture.ended = true
        }
    }

    /** Claims the single gesture slot, or refuses while another gesture holds it. */
    @Synchronized
    private fun beginGesture(call: CallDeadline, plan: GesturePlan, deadline: Long): GestureSession {
        activeToolName?.let { throw busyError(it, call) }
        val gesture = GestureSession(call, plan, deadline)
        activeGesture = gesture
        return gesture
    }

    private fun runAction(gesture: GestureSession, step: TimedStep) {
        val start = clock()
        try {
            step.body()
        } finally {
            // Time spent inside the body pushes the deadline back, even when the body throws, so
            // only waits count against it.
            gesture.deadline += clock() - start
        }
    }

    private fun awaitCondition(gesture: GestureSession, wait: NumericSample) {
        val resumedEnd = deadlineFor(gesture, wait)
        val bound = gesture.waitBound
        // When a wait resumed from the last wait's end would already be over by the latest pulse
        // seen, it counts as elapsed without subscribing.
        if (resumedEnd != null && bound != null && resumedEnd <= bound) {
            gesture.pendingEnd = resumedEnd
            return
        }
        val waitState = WaitState(gesture, wait)
        // Each frame from the source calls pulse; the subscription lasts only while onWait runs
        // inside call.track.
        val subscription = session.subscribe(waitState::pulse)
        try {
            gesture.call.track { onWait(waitState) }
        } finally {
            subscription.cancel()
        }
        checkWait(gesture, waitState)
    }

    private fun deadlineFor(gesture: GestureSession, wait: NumericSample): Long? {
        val lastEnd = gesture.pendingEnd
        // This is null when the wait cannot resume or no earlier wait has ended; for example, a
        // 300 ms wait after one ending at E gives E + 3e8.
        return if (wait.canWaitFor() && lastEnd != null) lastEnd + wait.timeMillis * 1_000_000L else null
    }

    /** Turns how a wait ended into its outcome: its failure, a stuck error, or a broken wait. */
    private fun checkWait(gesture: GestureSession, waitState: WaitState) {
        waitState.failure?.let { throw it }
        if (waitState.isDone) return
        // This is reached when the deadline has passed but no pulse came after it to fail the
        // wait.
        if (gesture.isOverdue) throw stuckError(gesture, waitState.wait)
        throw IllegalStateException(
            "the wait for ${waitState.wait.label} of tool \"${gesture.call.name}\" returned before the phase " +
                    "ended and before its safety bound ran out",
        )
    }

    private fun checkFits(plan: GesturePlan, call: CallDeadline) {
        val duration = call.remaining()
        // The plan must be strictly shorter than the time left: 3000 ms fits in 5 s left, but 5000
        // ms does not.
        if (Duration.ofMillis(plan.totalDuration) < duration) return
        val budget = call.timeout.toMillis()
        val because = if (duration == call.timeout) "the call's bound of $budget ms"
        else "the ${duration.toMillis()} ms left of the call's bound of $budget ms"
        throw newToolError(
            "the gesture of tool \"${call.name}\" takes ${plan.totalDuration} ms and does not fit $because, " +
                    "so it was not started and nothing was drawn; give the call a timeoutSeconds of the gesture plus a " +
                    "margin, up to ${ToolBuilder.maxTimeout().inWholeSeconds}",
        )
    }

    private fun busyError(active: String, call: CallDeadline): ToolException =
        ToolException(
            message = "a gesture of tool \"$active\" is in flight, and one runs at a time; " +
                    "wait for that call to answer, then call \"${call.name}\" again",
            details = JsonEncoder.encode(GestureInProgress(tool = active)),
        )

    private fun stuckError(gesture: GestureSession, step: TimedValue): ToolException =
        newToolError(
            "the gesture of tool \"${gesture.call.name}\" was stuck in ${step.label}: it ran past its expected " +
                    "${gesture.plan.totalDuration} ms by more than the ${timeout.toMillis()} ms allowed, " +
                    "so it was ended; the cursor stays where it is, and the recording keeps running",
        )

    private inner class GestureSession(
        val call: CallDeadline,
        val plan: GesturePlan,
        var deadline: Long,
    ) {

        /** Where the last wait ended, in clock nanoseconds; a following wait may resume from it. */
        var pendingEnd: Long? = null
        var waitBound: Long? = null
        @Volatile
        var ended: Boolean = false

        // A call that has finished frees the slot even if ended was never set.
        val isActive: Boolean get() = !ended && !call.isFinished
        val isOverdue: Boolean get() = !call.isFinished && clock() > deadline

    }

    private inner class WaitState(private val session: GestureSession, val wait: NumericSample) : Waiter {

        @get:JvmName("doneFlag")
        var isDone: Boolean = false
            private set
        var failure: Throwable? = null
            private set

        private var startTime: Long? = null
        private var onDone: (() -> Unit)? = null

        override fun isDone(): Boolean = isDone

        /**
         * Only the last callback is kept; if the wait has already finished, the callback runs at
         * once instead.
         */
        override fun whenDone(callback: Function0<*>) {
            val block = { callback.invoke(); Unit }
            if (isDone) block() else onDone = block
        }

        fun pulse(now: Long) {
            if (isDone) return
            // This is checked first, so a wait stalled past the deadline fails on the next frame
            // with the stuck error.
            if (session.isOverdue) {
                fail(stuckError(session, wait))
                return
            }
            session.waitBound = now
            val start = startTime ?: startFrom(now).also { startTime = it }
            checkDone()
            if (isDone) return
            val progress = progressOf(now, start)
            applyProgress(progress)
            if (isDone) return
            if (progress >= 1.0) {
                finish(now, start)
            }
        }

        private fun applyProgress(progress: Double) {
            try {
                wait.applyProgress(progress)
            } catch (e: Throwable) {
                fail(e)
            }
        }

        private fun checkDone() {
            // Only FailingStep waits can end early: an action returning true ends the wait with no
            // error, and a throw becomes the failure.
            if (wait !is FailingStep) return
            val ready = try {
                wait.action()
            } catch (e: Throwable) {
                fail(e)
                return
            }
            if (ready == true) {
                fail(null)
            }
        }

        /**
         * The fraction of the step's time elapsed, clamped to 0..1: 200 ms into a 400 ms wait
         * gives 0.5, and a zero-length wait is complete at once.
         */
        private fun progressOf(now: Long, start: Long): Double =
            if (wait.timeMillis == 0L) 1.0
            else (now - start).toDouble().div(wait.timeMillis * 1_000_000L).coerceIn(0.0, 1.0)

        /** Ends the wait at its planned end, or at the pulse's time when that came more than a poll interval late. */
        private fun finish(now: Long, start: Long) {
            val end = start + wait.timeMillis * 1_000_000L
            // For a 400 ms wait, a pulse 450 ms after start records the planned end, while a pulse
            // at 1000 ms, 600 ms late, records the pulse's own time.
            session.pendingEnd = if (now - end > pollInterval.toNanos()) now else end
            fail(null)
        }

        private fun startFrom(now: Long): Long {
            val lastEnd = session.pendingEnd
            // Resuming needs a previous end no more than a poll interval before this pulse; the
            // wait then starts from that end, so back-to-back waits keep their planned spacing.
            return if (wait.canWaitFor() &&
                lastEnd != null &&
                now - lastEnd <= pollInterval.toNanos()
            ) minOf(checkNotNull(lastEnd), now) else now
        }

        private fun fail(e: Throwable?) {
            failure = e
            // This is also the normal finish, with null recording no failure; the flags are set
            // before the callback so it sees the outcome.
            isDone = true
            onDone?.invoke()
        }

    }

    companion object {
        /**
         * The grace allowed beyond the plan's total before a gesture counts as stuck.
         */
        private val timeout: Duration = Duration.ofSeconds(2)
        /**
         * This bounds how late a pulse may come before a wait ends at the pulse rather than its
         * planned end, and how far a wait may start from the previous end and still resume from
         * it.
         */
        val pollInterval: Duration = Duration.ofMillis(500)
    }

}
