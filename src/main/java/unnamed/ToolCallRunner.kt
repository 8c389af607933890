package unnamed

import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.time.toJavaDuration
import org.apache.logging.log4j.LogManager

/**
 * Runs tool calls, each bounded by its [CallDeadline]: [scheduler] fails a call when its time runs out, and
 * calls handed to [notifier] wait until [complete] is called.
 */
class ToolCallRunner(
    private val notifier: (Runnable) -> Unit,
    private val resultSink: (Runnable) -> Unit,
    private val scheduler: (Duration, Runnable) -> Unit,
    private val policy: CallContextHolder,
) {
    /**
     * Calls queued through thenRun wait until complete(); after that, new calls run at once.
     */
    private val ready = CompletableFuture<Nothing?>()

    fun complete() {
        ready.complete(null)
    }

    fun checkTimeout(name: String, timeout: Duration): Duration {
        // No call may ask to wait longer than the default tool timeout.
        if (timeout > maxTimeout) throw ToolWaitCeilingException(name, timeout, maxTimeout)
        return timeout
    }

    /** Runs [task] through [notifier] once the runner is ready, and waits for the call's answer. */
    fun execute(deadline: CallDeadline, task: () -> Any?): Any? = startCall(deadline).also { answer ->
        ready.thenRun { answer.dispatch(notifier, consumed = true, call = task) }
    }.await()

    /** Like [execute], handing [task] the call's answer sink. */
    fun executeWithHandler(deadline: CallDeadline, task: (Observer) -> Any?): Any? = startCall(deadline).also { answer ->
        ready.thenRun { answer.dispatch(notifier, consumed = true) { task(answer.answerSink) } }
    }.await()

    /** Like [executeWithHandler], with the dispatch flag off. */
    fun executeDeferred(deadline: CallDeadline, task: (Observer) -> Any?): Any? = startCall(deadline).also { answer ->
        ready.thenRun { answer.dispatch(notifier, consumed = false) { task(answer.answerSink) } }
    }.await()

    /** Runs [task] through [resultSink] at once, without waiting for the runner to be ready. */
    fun executeNow(deadline: CallDeadline, task: () -> Any?): Any? = startCall(deadline).also { answer ->
        answer.dispatch(resultSink, consumed = true, call = task)
    }.await()

    private fun startCall(deadline: CallDeadline): ToolCallAnswer2 {
        val answer = ToolCallAnswer2(deadline, policy)
        // The scheduler fires after the full timeout even when the call finished sooner; onTimeout
        // on PendingToolCall then decides what happens.
        scheduler.invoke(deadline.timeout, Runnable { answer.onTimeout(ToolTimeoutException(deadline.name, deadline.timeout)) })
        return answer
    }

    companion object {
        /**
         * The ceiling is read once, when the companion is first used.
         */
        private val maxTimeout: Duration = ToolDefinition.defaultTimeout.toJavaDuration()

        internal val toolCallRunnerLogger = lazy { ServiceLogger(LogManager.getLogger(classNameOf(ToolCallRunner.Companion::class.java))) }
    }
}
