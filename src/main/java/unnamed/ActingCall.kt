package unnamed

import IdleOutcome

import org.apache.logging.log4j.LogManager

/**
 * The observer of one acting call: it holds the action's answer back until the windows settled,
 * then relays it downstream combined with the [SettleOutcome].
 */
class ActingCall(
    private val downstream: Observer,
    private val session: CallWindowWatch,
    private val target: CallDeadline?,
    private val dispatcher: ActionRunner,
    private val collectsPending: Boolean,
    private val includesOpened: Boolean,
    private val combiner: (Any, SettleOutcome) -> Any,
) : Observer {

    /** Whether the call waits for its answer, settles it, or failed. */
    private var state = SettleState.WAITING

    /** The first answer, which started the settle. */
    private var answer: Any? = null

    /** The latest answer the work offered, preferred over [answer] when the outcome is combined. */
    private var settledAnswer: Any? = null

    /** Ensures that the watch session is released exactly once. */
    private var released = false

    /**
     * Record the first answer and start settling; any further one is ignored. Nothing is forwarded
     * downstream before the settle completed.
     */
    override fun onNext(value: Any?) {
        // Only a waiting call takes an answer; a second onNext, or one after a failure, would
        // restart the settle and answer downstream twice.
        if (state != SettleState.WAITING) {
            return
        }
        answer = value
        startSettling()
    }

    /** A failure before the settle started goes downstream; a later one is only logged. */
    override fun onError(e: Throwable) {
        // Once settling, the outcome is already on its way downstream, so a second terminal signal
        // here would follow or race it.
        if (state != SettleState.WAITING) {
            logger.debug(e) { "an acting call failed after its answer was being settled; the failure is dropped" }
            return
        }
        state = SettleState.FAILED
        downstream.onError(e)
    }

    /**
     * Take a work continuation's answer in: the first one starts the settle like an [onNext], a
     * later one replaces the answer the outcome is combined with, and none of them reaches
     * downstream before the settle completed.
     */
    fun offerAnswer(value: Any) {
        when (state) {
            SettleState.WAITING -> {
                // Setting both marks the work's answer as the one the outcome combines with, which
                // also tells collectResultFor that the work answered.
                answer = value
                settledAnswer = value
                startSettling()
            }
            // A later continuation replaces only the combined answer; the first one still backs
            // answer().
            SettleState.SETTLING -> settledAnswer = value
            SettleState.FAILED -> Unit
        }
    }

    /**
     * Absorb a failure of the work while the answer is settling, logging it and answering false;
     * otherwise mark the call failed and answer true, so that the caller rethrows it.
     */
    fun absorbFailure(e: Throwable): Boolean {
        // A throw while settling is swallowed, since the settle will answer downstream; in any
        // other state the call turns FAILED and the caller rethrows.
        if (state == SettleState.SETTLING) {
            logger.debug(e) { "the work of an acting call threw while its answer was being settled; the throw is dropped" }
            return false
        }
        state = SettleState.FAILED
        return true
    }

    /** The action's own answer, kept apart from the settle outcome relayed to whoever waits. */
    fun answer(): Any = checkNotNull(answer) { "an acting call's answer is being settled, so the work had an outcome" }

    /** Release unless the settle already runs and releases itself once its outcome is in. */
    fun releaseIfIdle() {
        // A settling call releases the session itself in settleOutcome or failAndRelease;
        // releasing here would free it while the settle still collects from it.
        if (state != SettleState.SETTLING) {
            release()
        }
    }

    /** Start the settle through the dispatcher, which answers downstream once the windows went quiet. */
    private fun startSettling() {
        // The state is set before dispatch so that answers arriving while the dispatcher runs are
        // taken as later answers, not as a new start.
        state = SettleState.SETTLING
        try {
            dispatcher.windowNamer(Runnable { computeWork() })
        } catch (e: Throwable) {
            // A dispatcher that refuses the settle leaves nothing to release the session, so it is
            // released here before failing downstream.
            release()
            downstream.onError(e)
        }
    }

    /** Wait for the application to go idle, then hand the outcome, or the failure, to [dispatchWork]. */
    private fun computeWork() {
        val idleOutcome =
            try {
                dispatcher.settleFor(target)
            } catch (e: Throwable) {
                // A failed idle wait still has to release the session, so the failure takes the
                // same dispatch path as a success.
                dispatchWork { failAndRelease(e) }
                return
            }
        dispatchWork { settleOutcome(idleOutcome) }
    }

    /**
     * Collect the window changes into a [SettleOutcome] and relay it downstream combined with the
     * latest answer; the session is released either way.
     */
    private fun settleOutcome(idleOutcome: IdleOutcome) {
        try {
            // The flag is true only when an answer came through offerAnswer, not through onNext
            // alone.
            val changed = session.collectResultFor(settledAnswer != null)
            val openedWindowTree = when {
                // The opened-window tree is built only when the call collects pending work;
                // otherwise the outcome carries null.
                collectsPending -> dispatcher.visibleWindows(session.snapshotOpenedWindows(), includesOpened)
                else -> null
            }
            val outcome =
                SettleOutcome(
                    windows = changed,
                    idle = idleOutcome.idle,
                    pending = idleOutcome.pending.map { it.toString() }.takeUnless { idleOutcome.idle },
                    openedWindowTree = openedWindowTree,
                )
            // The latest offered answer wins; answer() is the fallback when only onNext supplied
            // one.
            downstream.onNext(combiner(settledAnswer ?: answer(), outcome))
        } catch (e: Throwable) {
            downstream.onError(e)
        } finally {
            // The finally releases the session whether the outcome or its failure went downstream.
            release()
        }
    }

    /** Release the session and relay a settle failure downstream. */
    private fun failAndRelease(e: Throwable) {
        release()
        downstream.onError(e)
    }

    /** Run [function] through the dispatcher; a dispatcher that refuses it fails downstream. */
    private fun dispatchWork(function: () -> Unit) {
        try {
            // Only IllegalStateException is caught, so any other throw from the dispatcher
            // propagates to the caller.
            dispatcher.nodeLabeler(Runnable { function() })
        } catch (e: IllegalStateException) {
            downstream.onError(e)
        }
    }

    /** Release the watch session, once. */
    private fun release() {
        // Both the settle paths and releaseIfIdle can reach here, so the flag keeps
        // session.release to a single call.
        if (released) {
            return
        }
        released = true
        session.release()
    }

    private companion object {
        private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java))) }
    }
}
