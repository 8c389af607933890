package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged

/**
 * An action that runs, then waits for the windows to settle and answers with what changed. Typed by
 * its arguments [A], which say whether the opened window's tree is wanted, and its result [R].
 */
interface ActingAction<A : Settleable, R : Any> : ProcessingToolDefinition<A, R> {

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
    val paceSource: KeyCombinationParser

    /**
     * How many cursor glides the action makes on camera, for the budget check; 0 by default.
     */
    val settleDelay: Int get() = 0

    /**
     * Handed to the acting call when it is started: whether the settle includes the opened
     * window's tree; false by default.
     */
    val isGated: Boolean get() = false

    /**
     * Whether [arguments] may scroll a diagram first, so the scroll counts in the budget check;
     * false by default.
     */
    fun hasTarget(arguments: A): Boolean = false

    /**
     * Run the action, answering with its result.
     */
    fun perform(arguments: A, watch: CallWindowWatch): R

    /**
     * The answer when the windows changed under the call before it completed.
     */
    fun perform(arguments: A, changed: WindowsChanged): R

    /**
     * Combine the action's answer with the settle outcome, once the windows went quiet.
     */
    fun perform(result: R, outcome: SettleOutcome): R

    /**
     * Run the action through the session's watch for [observer], answering with [collectChanges].
     */
    fun performSettled(arguments: A, session: CallWindowWatch, observer: Observer): R =
        session.watchCall(observer, { changed -> perform(arguments, changed) }) { perform(arguments, session) }

    /**
     * Run one acting call. An inactive observer is served straight by [performSettled]; otherwise
     * the call is registered as an [ActingCall], the session held, and the outcome awaited.
     */
    override fun processWith(arguments: A, observer: Observer): R {
        val session = sessionFactory()
        // An inactive observer has no one to await a settled outcome, so the action runs straight
        // through the watch with no settle.
        if (!observer.isActive) {
            return performSettled(arguments, session, observer)
        }

        // Record the input pace before the action is dispatched.
        val target = executor.activeCall()
        // Without a current call there is no budget to check, so no pace is recorded.
        if (target != null) {
            recordPace(arguments, target)
        }

        // The settled flag becomes collectsPending, and isGated becomes includesOpened, of the
        // acting call.
        val acting = executor.startRun(observer, session, target, arguments.isSettled, isGated) { value, outcome ->
            @Suppress("UNCHECKED_CAST")
            perform(value as R, outcome)
        }

        // The session is held before the action runs, so the settle can still read it after
        // performSettled returns; release is left to the acting call.
        session.hold()

        return awaitOutcome(arguments, session, acting)
    }

    /**
     * Check the call's budget against the current input pace, if there is one.
     */
    private fun recordPace(arguments: A, target: CallDeadline) {
        val pace = paceSource.currentPace() ?: return
        // A diagram scroll counts only where the arguments may scroll one; otherwise the budget
        // sees 0.
        val scroll = if (hasTarget(arguments)) DragGestureSender.durationOf(pace) else 0L
        executor.checkBudget(target, settleDelay, GestureTiming.legFor(pace), scroll)
    }

    /**
     * Run the action for [acting] and settle its answer. A failure the call absorbs answers with
     * the action's own answer; any other is rethrown.
     */
    private fun awaitOutcome(arguments: A, session: CallWindowWatch, acting: ActingCall): R {
        val outcome =
            try {
                performSettled(arguments, session, acting)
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
                @Suppress("UNCHECKED_CAST")
                return acting.answer() as R
            }
        // The result is offered before release, so a call still waiting starts its settle with it
        // and the session stays held.
        acting.offerAnswer(outcome)
        acting.releaseIfIdle()
        return outcome
    }
}
