package unnamed

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.time.toJavaDuration

/**
 * Hands work to another thread through [submit] and waits for it at most a call's time limit. [timeoutProvider]
 * gives the limit for [CallTimeLeft], which falls back to the default limit when it gives none.
 */
class TimedCall(
    private val submit: (Runnable) -> Unit,
    private val timeoutProvider: () -> Duration?,
) {

    /**
     * Runs [work] through [submit] and waits at most the time of [limit] for it. A zero or negative limit answers
     * [onDirect] at once unless [forceAsync] is set, a refused submission answers [onRejected], a timeout answers
     * [onDirect], and a result that arrives after the wait gave up goes to [onLate].
     */
    fun run(
        limit: RetryPolicy,
        onRejected: (IllegalStateException) -> Any?,
        onDirect: () -> Any?,
        forceAsync: Boolean = false,
        onLate: (Any?) -> Unit = {},
        work: () -> Any?,
    ): Any? {
        // CallTimeLeft takes the provider's limit, or the default limit when the provider gives
        // null.
        val duration = when (limit) {
            is CallTimeLeft -> timeoutProvider() ?: ToolDefinition.defaultTimeout.toJavaDuration()
            is BackoffDelay -> Duration.ofMillis(limit.timeout)
        }
        // A spent limit answers at once without submitting, unless forceAsync asks for the work to
        // run anyway.
        if ((duration.isNegative || duration.isZero) && !forceAsync) return onDirect()
        val completion = CompletableFuture<Any?>()
        try {
            submit(runnableFor(completion, forceAsync, onLate, work))
        } catch (e: IllegalStateException) {
            // Only IllegalStateException counts as a refusal; any other exception from submit goes
            // to the caller.
            return onRejected(e)
        }
        return awaitResult(completion, duration, onDirect)
    }

    /**
     * The runnable that runs [work] and completes [completion] with its result; a result that can no longer
     * complete it goes to [onLate]. When [completion] is already done, [work] runs only with [forceAsync].
     */
    private fun runnableFor(
        completion: CompletableFuture<Any?>,
        forceAsync: Boolean,
        onLate: (Any?) -> Unit,
        work: () -> Any?,
    ): Runnable = Runnable {
        // When the waiter has already given up, the work is skipped, unless forceAsync makes it
        // run anyway.
        if (completion.isDone && !forceAsync) return@Runnable
        val value = try {
            work()
        } catch (t: Throwable) {
            completion.completeExceptionally(t)
            return@Runnable
        }
        // complete returns false when the future was cancelled after a timeout, so the late value
        // goes to onLate.
        if (!completion.complete(value)) onLate(value)
    }

    /** Waits at most [timeout] for [completion]; on a timeout [onDirect] answers instead. */
    private fun awaitResult(
        completion: CompletableFuture<Any?>,
        timeout: Duration,
        onDirect: () -> Any?,
    ): Any? = try {
        // The wait time is clamped at zero, because a negative limit can reach here when
        // forceAsync is set.
        completion.get(timeout.toNanos().coerceAtLeast(0), TimeUnit.NANOSECONDS)
    } catch (e: TimeoutException) {
        // cancelling fails only when a result arrived meanwhile: take that result instead of the timeout's answer
        if (completion.cancel(false)) onDirect() else awaitUnbounded(completion)
    } catch (e: InterruptedException) {
        // The work may still run, but cancelling makes its result go to onLate, and the interrupt
        // flag is set again for the caller.
        completion.cancel(false)
        Thread.currentThread().interrupt()
        throw e
    } catch (e: ExecutionException) {
        // The work's own exception is thrown, not the wrapper around it.
        throw e.cause ?: e
    }

    private fun awaitUnbounded(completion: CompletableFuture<Any?>): Any? = try {
        completion.get()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }

    companion object {
        /** The error for a call that ran out of time before its work was done. */
        fun timeoutError(): DetailedException =
            newToolError("The call ran out of time before DbSchema's windows finished its work; tell the user.")
    }
}
