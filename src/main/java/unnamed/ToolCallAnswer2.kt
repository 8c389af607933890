/*
 * Holds the one answer to a tool call in a CompletableFuture that can be settled by the call's own
 * result, an early answer through answerSink, a failure or a timeout, and the first to arrive
 * wins. dispatch hands the call to an executor, runCall runs it inside the call's context and
 * settles the future, and await blocks the caller until then. A settlement that wins finishes the
 * call's deadline. One that loses is logged at a level chosen by its kind.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

class ToolCallAnswer2(private val callContext: CallDeadline, private val contextHolder: CallContextHolder) {

    internal val toolName = callContext.name

    private val future = CompletableFuture<Any?>()

    val answerSink: Observer = LateAnswerSink(this)

    /**
     * When consumed is false the call's return value is ignored, so the answer must come through
     * answerSink or a timeout. If the dispatcher itself throws, for example a rejecting executor,
     * the call never runs and that exception becomes the answer.
     */
    fun dispatch(dispatch: (Runnable) -> Unit, consumed: Boolean, call: () -> Any?) {
        try {
            dispatch(
                Runnable {
                    runCall(call, consumed)
                }
            )
        } catch (e: Throwable) {
            completeExceptionally(e)
        }
    }

    // Runs the call within the call's context, then settles the answer with its result or its
    // failure. A result or failure that comes after the call was already answered is only logged.
    private fun runCall(call: () -> Any?, consumed: Boolean) {
        val result = try {
            contextHolder.runWithin(callContext, call)
        } catch (e: Throwable) {
            // Losing here means an early answer or the timeout got there first.
            if (!completeExceptionally(e)) reportFailure(e)
            return
        }

        if (!consumed) return

        if (!complete(result)) {
            LogProvider.logger.debug { lateReturnMessage() }
        }
    }

    // A failure report about a call that had already been answered.
    private fun reportFailure(e: Throwable) {
        when {
            e is CancellationException -> LogProvider.logger.debug(e) { lateCancelMessage() }

            ErrorClassifier.databaseCause(e) != null -> LogProvider.logger.debug(e, OriginKind.USER) { lateFailureMessage() }

            else -> LogProvider.logger.error(e) { lateThrowMessage() }
        }
    }

    fun onTimeout(e: ToolTimeoutException) {
        completeExceptionally(e)
    }

    /**
     * Only the first of complete and completeExceptionally succeeds. callContext.finish runs once,
     * for the winner, and a false return tells the caller its value was dropped.
     */
    internal fun complete(result: Any?): Boolean {
        val accepted = future.complete(result)
        if (accepted) callContext.finish()
        return accepted
    }

    internal fun completeExceptionally(e: Throwable): Boolean {
        val accepted = future.completeExceptionally(e)
        if (accepted) callContext.finish()
        return accepted
    }

    // Blocks until the call is answered, and rethrows the cause of a failed one.
    fun await(): Any? {
        try {
            return future.get()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            throw e
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }

    private fun lateReturnMessage(): String {
        return "tool \"$toolName\" returned after its call had already been answered, early or by running out of time; the late result is dropped"
    }

    private fun lateCancelMessage(): String {
        return "tool \"$toolName\" was cancelled after its call had already been answered, early or by running out of time; the cancellation is dropped"
    }

    private fun lateFailureMessage(): String {
        return "tool \"$toolName\" failed in the database after its call had already been answered, early or by running out of time; the failure is dropped"
    }

    private fun lateThrowMessage(): String {
        return "tool \"$toolName\" threw after its call had already been answered, early or by running out of time, so the failure never reached the AI"
    }
}
