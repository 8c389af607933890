/*
 * Runs one tool call from start to answer. runToolCall adds an entry to the in-flight ledger and
 * builds a ToolCallRunner3 holding the call's start time and timeout. runWithTimeout then applies
 * the input check and asks the backend for a decision, and finishOutcome either reports a refusal
 * or runs the allowed call through the policy runner. rejectCall records calls that never reached
 * this path and adds no ledger entry. The companion's licenseBlockMessage decides the refusal for
 * MCP agent calls that lack a Pro license.
 */
package unnamed

import java.time.Duration
import java.time.InstantSource
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Runs tool calls: registers each call in the in-flight ledger, applies the input check, asks
 * the backend for a decision and reports the outcome.
 */
class ToolRunner(
    private val backend: ToolCallGate,
    private val policy: ToolCallRunner,
    /** Receives the record of a call. */
    private val emitEvent: (ToolCallRecord) -> Unit,
    /** Returns a message that blocks the call, or null to run it. */
    private val checkInput: (CallerRole) -> String?,
    /** Tracks calls currently in flight. */
    private val ledger: InFlightToolCalls,
    private val clock: InstantSource,
    private val timeoutSupplier: () -> Long,
) {
    /**
     * Passes straight through to the backend's offTools.
     */
    suspend fun execute(): OffToolsConfig = backend.offTools()

    suspend fun runToolCall(
        tool: ToolDefinition,
        arguments: JsonObject,
        role: CallerRole,
        requestedSchema: String,
        onStart: () -> Unit,
    ): TimedToolCallAnswer {
        // The same start instant goes to the ledger entry and to the call record, so the two agree
        // on when the call began.
        val startedAt = clock.instant()
        // The timeout supplier is read once here and is also handed to the call, so later reads
        // may see a different value.
        val deadlineNanos = timeoutSupplier()
        // The project id is null for a tool without one, or when the argument is missing or not a
        // string.
        val handle = ledger.begin(role, tool.name, projectIdOf(tool, arguments), startedAt)
        try {
            val call =
                ToolCallRunner3(
                    tool,
                    arguments,
                    role,
                    assistantTextOrNull(role, requestedSchema),
                    startedAt,
                    deadlineNanos,
                    timeoutSupplier,
                    emitEvent,
                )
            return runWithTimeout(tool, role, requestedSchema, onStart, call)
        } finally {
            ledger.end(handle)
        }
    }

    /**
     * Records a call that was refused before it reached [runToolCall] and answers it with
     * [reason] as a failure. [tool] may be null; the record then carries only [toolName].
     */
    fun rejectCall(
        toolName: String,
        tool: ToolDefinition?,
        role: CallerRole,
        text: String,
        reason: String,
    ): TimedToolCallAnswer {
        val reply = Failure(
            text = reason,
        )
        // A rejected call ran nothing, so its record has no arguments, no timeout and zero
        // duration.
        emitEvent(
            ToolCallRecord(
                consumer = role,
                toolName = toolName,
                thread = tool?.mode,
                arguments = NO_ARGUMENTS,
                timeout = null,
                startedAt = clock.instant(),
                took = Duration.ZERO,
                outcome = Outcome2.FAILURE,
                reply = reply,
                conversationId = assistantTextOrNull(role, text),
            )
        )
        return TimedToolCallAnswer(Outcome2.FAILURE, reply, null, null)
    }

    private suspend fun runWithTimeout(
        tool: ToolDefinition,
        role: CallerRole,
        requestedSchema: String,
        onStart: () -> Unit,
        call: ToolCallRunner3,
    ): TimedToolCallAnswer {
        val outcome =
            try {
                // The input check runs before the backend. A denial ends the call as a FAILURE
                // with ErrorKind.NeedsPro whatever its message says, and the backend is never
                // asked.
                val denial = checkInput(role)
                if (denial != null) {
                    return call.reportOutcome(
                        outcome = Outcome2.FAILURE,
                        reply = Failure(
                            text = denial,
                        ),
                        policyOutcome = null,
                        errorKind = ErrorKind.NeedsPro,
                    )
                }
                backend.check(tool, call.normalizedArgs, role, requestedSchema, onStart)
            } catch (error: CancellationException) {
                call.finish(
                    outcome = Outcome2.CANCELLED,
                    reply = null,
                    policyOutcome = null,
                    errorKind = null,
                )
                throw error
            } catch (error: Throwable) {
                // Any other error from the check is logged and becomes an ERROR answer instead of
                // propagating, so the caller always gets an answer.
                log.error(error) { "the check of a call of tool \"${tool.name}\" threw an unexpected error" }
                return call.reportOutcome(
                    outcome = Outcome2.ERROR,
                    reply = Failure(
                        text = unexpectedErrorMessage(tool.name, error),
                    ),
                    policyOutcome = null,
                    errorKind = null,
                )
            }
        return call.finishOutcome(outcome)
    }

    /**
     * A Refused decision becomes a FAILURE whose error kind is the refusal. An Allowed one runs
     * through the policy runner, and a timeout there becomes a tool error built from
     * timeoutMessage.
     */
    private suspend fun ToolCallRunner3.finishOutcome(outcome: RiskDecision): TimedToolCallAnswer =
        when (outcome) {
            is Refused ->
                reportOutcome(
                    outcome = Outcome2.FAILURE,
                    reply = Failure(
                        text = outcome.text,
                    ),
                    policyOutcome = outcome,
                    errorKind = outcome.refusal,
                )
            is Allowed ->
                execute(
                    runner = policy,
                    timeoutSupplier = timeoutSupplier(),
                    toResponse = { timeout -> ToolErrors.newToolError(timeout.timeoutMessage()) },
                    decision = outcome,
                )
        }

    private fun ToolCallRunner3.reportOutcome(
        outcome: Outcome2,
        reply: ToolAnswer,
        policyOutcome: RiskDecision?,
        errorKind: ErrorKind?,
    ): TimedToolCallAnswer {
        finish(
            outcome = outcome,
            reply = reply,
            policyOutcome = policyOutcome,
            errorKind = errorKind,
        )
        // The user wait comes from the decision. It is null when no decision was made, as with a
        // denial or an error.
        return TimedToolCallAnswer(outcome, reply, null, policyOutcome?.userWait)
    }

    private fun unexpectedErrorMessage(toolName: String, error: Throwable): String =
        "The check of a call of the tool \"$toolName\" threw an unexpected error, " +
            "${ClassNames.nameOf(error.javaClass)}; " +
            "the error is a bug in DbSchema rather than something the call did wrong, " +
            "so report it instead of retrying."

    /**
     * toSeconds truncates, so a 90.5-second timeout is reported as 90 seconds.
     */
    private fun ToolTimeoutException.timeoutMessage(): String =
        "The tool \"$toolName\" did not finish within ${timeout.toSeconds()} seconds, " +
            "and DbSchema stopped waiting for it without cancelling it: its work may still land, " +
            "and anything it opened, such as a form for the user, may still be open. " +
            "Check the state before calling the tool again, and tell the user that the tool ran out of time."

    /** The string `projectId` argument of a tool that declares one, or null. */
    private fun projectIdOf(tool: ToolDefinition, arguments: JsonObject): String? {
        if (!tool.hasProjectId) return null
        // Only a JSON string counts. A number such as 42, or a JSON null, gives null.
        return (arguments["projectId"] as? JsonPrimitive)?.takeIf { it.isString }?.content
    }

    /** The text is passed on only for the assistant caller. */
    private fun assistantTextOrNull(role: CallerRole, text: String): String? =
        if (role == CallerRole.Assistant) text else null

    companion object {
        /**
         * The logger is created the first time an error is logged.
         */
        private val log by lazy { ServiceLogger<ToolRunner>() }
        /**
         * One shared empty object serves as the arguments of every rejected call.
         */
        private val NO_ARGUMENTS = JsonObject(emptyMap())

        /**
         * Returns the refusal for an MCP agent call when [hasLicense] reports no Pro license, or
         * null when the call may proceed.
         */
        fun licenseBlockMessage(
            role: CallerRole,
            hasLicense: () -> Boolean,
        ): String? =
            when {
                // Callers other than the MCP agent get null without hasLicense being called. An
                // MCP agent gets the refusal only when hasLicense returns false.
                role != CallerRole.McpAgent || hasLicense() -> null
                else -> NEEDS_PRO_REFUSAL
            }

        private const val NEEDS_PRO_REFUSAL =
            "The DbSchema MCP server needs DbSchema Pro, which this machine's license lacks; " +
                "tell the user."
    }
}
