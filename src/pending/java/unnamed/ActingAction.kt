package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged

/**
 * An action that runs, then waits for the windows to settle and answers with what changed.
 */
interface ActingAction : Listener<Settleable> {

    /**
     * Builds the window watch session for a call, before the action runs.
     */
    val sessionFactory: () -> CallWindowWatch

    /**
     * The dispatcher that starts and settles acting calls.
     */
    val executor: ActionRunner

    /**
     * The source for the input pace a desktop gesture carries.
     */
    val paceSource: InputFacade

    /**
     * The delay handed to the budget check along with the pace; 0 by default.
     */
    val settleDelay: Int get() = 0

    /**
     * Handed to the acting call when it is started; false by default.
     */
    val isGated: Boolean get() = false

    /**
     * Whether the pace's setup time counts for [settleable] in the budget check; false by default.
     */
    fun isBlockedBy(settleable: Settleable): Boolean = false

    /**
     * Run the action, answering with its result.
     */
    fun act(settleable: Settleable, session: CallWindowWatch): Any

    /**
     * Answer with the window changes the call produced.
     */
    fun collectChanges(settleable: Settleable, changed: WindowsChanged): Any

    /**
     * Combine the action's answer with the settle outcome, once the windows went quiet.
     */
    fun settle(value: Any, outcome: SettleOutcome): Any

    /**
     * Run the action through the session's watch for [observer], answering with [collectChanges].
     */
    fun performSettled(settleable: Settleable, session: CallWindowWatch, observer: Observer): Any =
        session.watchCall(observer, { changed -> collectChanges(settleable, changed) }) { act(settleable, session) }

    /**
     * Run one acting call. An inactive observer is served straight by [performSettled]; otherwise
     * the call is registered as an [ActingCall], the session held, and the outcome awaited.
     */
    override fun act(settleable: Settleable, observer: Observer): Any {
        val session = sessionFactory()
        // An inactive observer has no one to await a settled outcome, so the action runs straight
        // through the watch with no settle.
        if (!observer.isActive) {
            return performSettled(settleable, session, observer)
        }

        // Record the input pace before the action is dispatched.
        val target = executor.currentCall
        // Without a current call there is no budget to check, so no pace is recorded.
        if (target != null) {
            recordPace(settleable, target)
        }

        // The settled flag becomes collectsPending, and isGated becomes includesOpened, of the
        // acting call.
        val acting = executor.startRun(observer, session, target, settleable.isSettled, isGated) { value, outcome ->
            settle(value, outcome)
        }

        // The session is held before the action runs, so the settle can still read it after
        // performSettled returns; release is left to the acting call.
        session.hold()

        return awaitOutcome(settleable, session, acting)
    }

    /**
     * Check the call's budget against the current input pace, if there is one.
     */
    private fun recordPace(settleable: Settleable, target: CallDeadline) {
        val pace = paceSource.currentPace ?: return
        // Setup time counts only where the action is blocked by the settleable; otherwise the
        // budget sees 0.
        val setup = if (isBlockedBy(settleable)) FocusSettle.setupMillis(pace) else 0L
        executor.checkBudget(target, settleDelay, GestureDurations.minGestureDurationMs(pace), setup)
    }

    /**
     * Run the action for [acting] and settle its answer. A failure the call absorbs answers with
     * the action's own answer; any other is rethrown.
     */
    private fun awaitOutcome(settleable: Settleable, session: CallWindowWatch, acting: ActingCall): Any {
        val outcome =
            try {
                performSettled(settleable, session, acting)
            } catch (e: Throwable) {
                // True means the call was not settling and is now failed, so the failure is
                // rethrown to the caller.
                val referred = acting.absorbFailure(e)
                // Released here only if no settle runs; a running settle releases on its own.
                acting.releaseIfIdle()
                if (referred) {
                    throw e
                }
                // A settling call absorbed the failure, so the answer that started the settle is
                // returned instead.
                return acting.answer()
            }
        // The result is offered before release, so a call still waiting starts its settle with it
        // and the session stays held.
        acting.offerAnswer(outcome)
        acting.releaseIfIdle()
        return outcome
    }
}
