/*
 * Runs a single tool call end to end. It picks and reports the timeout, builds the call's
 * deadline, and on the IO dispatcher hands the tool to the ToolCallRunner method that fits its
 * mode and callback phase. Whatever comes back or is thrown is sorted into a ToolCallAnswer with
 * outcome SUCCESS, FAILURE or ERROR. Database failures are split into timeouts and plain failures
 * by whether the deadline had run out.
 */
package unnamed

import java.time.Duration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.serialization.json.JsonObject

internal object ToolCallRunner2 {

    // Runs one tool call on the IO dispatcher and turns how it ended into an answer: the success or
    // failure the tool gave back, a failure for a call that failed or ran out of time, or an error
    // for anything unexpected. Only a cancellation is passed on to the caller.
    suspend fun runToolCall(
        tool: ToolDefinition,
        result: ToolCallRunner,
        toolArguments: JsonObject,
        requestedTimeout: () -> Any?,
        startedAt: Long,
        clock: () -> Long,
        timeoutAnswer: (ToolTimeoutException) -> DetailedException,
        onTimeoutChosen: (Duration) -> Unit
    ): ToolCallAnswer {
        // This stays null until the deadline exists, so handleFailure can tell a failure from
        // before the deadline was built from one that ran against it.
        var callDeadline: CallDeadline? = null
        return try {
            // The duration checkTimeout returns, not the requested one, is what gets reported and
            // counted down from.
            val duration = result.checkTimeout(tool.name, requestedTimeout() as Duration)
            onTimeoutChosen(duration)
            val deadline = CallDeadline(tool.name, duration, tool.isIdempotent, startedAt, clock)
            callDeadline = deadline
            // runInterruptible interrupts the blocking thread if the coroutine is cancelled and
            // then throws a CancellationException, which the first catch rethrows.
            when (val labeled = runInterruptible(Dispatchers.IO) {
                runViaKind(
                    tool,
                    result,
                    toolArguments,
                    deadline
                )
            }) {
                is Success -> ToolCallAnswer(Outcome2.SUCCESS, labeled)
                is Failure -> ToolCallAnswer(Outcome2.FAILURE, labeled)
            }
        } catch (e: CancellationException) {
            // This is caught first so a cancellation never turns into an answer; otherwise the
            // Throwable catch below would take it.
            throw e
        } catch (detailed: DetailedException) {
            failureResult(detailed)
        } catch (timeout: ToolTimeoutException) {
            failureResult(timeoutAnswer(timeout))
        } catch (ceiling: ToolWaitCeilingException) {
            ToolCallAnswer(Outcome2.FAILURE, Failure(ceiling.message ?: ClassNames.describe(ceiling)))
        } catch (e: Throwable) {
            handleFailure(tool, e, callDeadline, timeoutAnswer)
        }
    }

    private fun handleFailure(
        tool: ToolDefinition,
        e: Throwable,
        callDeadline: CallDeadline?,
        timeoutAnswer: (ToolTimeoutException) -> DetailedException
    ): ToolCallAnswer {
        val abstraction = ErrorClassifier.databaseCause(e)
        return if (abstraction != null) {
            // A database error becomes a timeout answer only if a deadline exists and has no time
            // left. For example, a call timed for 30 seconds that fails with remaining at zero
            // gets a timeout answer carrying those 30 seconds, while one failing with time to
            // spare gets the database failure itself.
            val ranOff = callDeadline != null && callDeadline.remaining().isZero
            if (ranOff) {
                getLogger().debug(e, OriginKind.USER) { timedOutMessage(tool) }
                failureResult(timeoutAnswer(ToolTimeoutException(tool.name, callDeadline.timeout)))
            } else {
                getLogger().debug(e, OriginKind.USER) { failedMessage(tool) }
                failureResult(ToolFailureResults.failureResult(tool.name, abstraction))
            }
        } else {
            // Anything that is not a database failure is an ERROR whose text asks the model to
            // report it rather than retry, and the error is also logged.
            ToolCallAnswer(Outcome2.ERROR, Failure(logUnexpectedError(tool.name, e)))
        }
    }

    private fun runViaKind(
        tool: ToolDefinition,
        result: ToolCallRunner,
        toolArguments: JsonObject,
        callDeadline: CallDeadline
    ): ToolAnswer {
        val kind = tool.mode
        // The runner hands back what the tool's invoker returned (a ToolAnswer) or what it answered early (its JSON).
        return when (kind) {
            // FX tools are split by callback phase. LATE and EARLY pass the answer sink so the
            // tool can answer before it returns, while ON_RETURN answers only with the tool's
            // return value. BACKGROUND tools go through executeNow.
            ExecutorKind.FX -> {
                when (tool.phase) {
                    CallbackPhase.LATE -> result.executeDeferred(callDeadline) {
                        runLate(
                            tool,
                            toolArguments,
                            it
                        )
                    }

                    CallbackPhase.EARLY -> result.executeWithHandler(callDeadline) {
                        runEarly(
                            tool,
                            toolArguments,
                            it
                        )
                    }

                    CallbackPhase.ON_RETURN -> result.execute(callDeadline) { runOnReturn(tool, toolArguments) }
                }
            }

            ExecutorKind.BACKGROUND -> result.executeNow(callDeadline) { runBackground(tool, toolArguments) }
        }.let { it as? ToolAnswer ?: Success(it.toString(), it as JsonObject) } // an early answer comes as its JSON (SerializingCallback)
    }

    private fun failureResult(detailed: DetailedException): ToolCallAnswer {
        return ToolCallAnswer(Outcome2.FAILURE, Failure(detailed.message, detailed.details))
    }

    // Logs an unexpected error and builds the answer that tells the model to report it.
    private fun logUnexpectedError(toolName: String, e: Throwable): String {
        // This is logged at error level, unlike the database failures in handleFailure, which go
        // to debug marked with OriginKind.USER.
        getLogger().error(e) { unexpectedErrorMessage(toolName) }
        return "The tool \"" + toolName + "\" threw an unexpected error, " + ClassNames.nameOf(e.javaClass) + "; the error is a bug in DbSchema rather than something the call did wrong, so report it instead of retrying."
    }

    private fun getLogger(): ServiceLogger = logger.value

    private val logger = lazy { ServiceLogger<ToolCallAnswer>() }

    private fun timedOutMessage(tool: ToolDefinition): String {
        return "tool \"" + tool.name + "\" failed in the database once its call had run out of time"
    }

    private fun failedMessage(tool: ToolDefinition): String {
        return "tool \"" + tool.name + "\" failed in the database or on the way to it"
    }

    private fun unexpectedErrorMessage(toolName: String): String {
        return "tool \"" + toolName + "\" threw an unexpected error"
    }

    /**
     * Each of the four run helpers just invokes the tool; the ones taking answerSink hand it the
     * sink so the tool can answer early.
     */
    private fun runOnReturn(tool: ToolDefinition, toolArguments: JsonObject): ToolAnswer {
        return tool.invoke(toolArguments)
    }

    private fun runBackground(tool: ToolDefinition, toolArguments: JsonObject): ToolAnswer {
        return tool.invoke(toolArguments)
    }

    private fun runLate(tool: ToolDefinition, toolArguments: JsonObject, answerSink: Observer): ToolAnswer {
        return tool.invokeWith(toolArguments, answerSink)
    }

    private fun runEarly(tool: ToolDefinition, toolArguments: JsonObject, answerSink: Observer): ToolAnswer {
        return tool.invokeWith(toolArguments, answerSink)
    }
}
