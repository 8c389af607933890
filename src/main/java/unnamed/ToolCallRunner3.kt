package unnamed

import java.time.Duration
import java.time.Instant
import java.util.concurrent.CancellationException

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration

import kotlinx.serialization.json.JsonObject

class ToolCallRunner3(
    private val tool: ToolDefinition,
    private val arguments: JsonObject,
    private val session: CallerRole,
    private val callId: String?,
    private val startedAt: Instant,
    private val startNanos: Long,
    private val clock: () -> Long,
    private val sink: (ToolCallRecord) -> Unit
) {
    /**
     * Arguments with the in-call timeout removed. The tool runs with
     * this view; the call record keeps the original arguments.
     */
    val normalizedArgs: JsonObject = TimeoutArguments.stripTimeout(arguments)
    /**
     * The timeout the call runs under, written through onTimeoutChosen once it is known and added to every record this runner emits.
     */
    private var chosenTimeout: Duration? = null

    /**
     * Runs the tool and returns its [Outcome2] and reply together with
     * the measured run time and user wait. A cancellation is recorded
     * as [Outcome2.CANCELLED] and rethrown.
     */
    suspend fun execute(runner: ToolCallRunner, timeoutSupplier: Long, toResponse: (ToolTimeoutException) -> DetailedException, decision: Allowed?): TimedToolCallAnswer {
        val answer: ToolCallAnswer
        try {
            answer = ToolCallRunner2.runToolCall(
                tool, runner, normalizedArgs,
                {
                    // The lambda prefers a timeout given in the call arguments; otherwise it
                    // converts tool.timeout, so 90.5 s gives Duration.ofSeconds(90, 500000000).
                    TimeoutArguments.parseTimeout(arguments, tool.name)
                        ?: tool.timeout.toJavaDuration()
                },
                timeoutSupplier, clock, toResponse,
                onTimeoutChosen = { chosenTimeout = it }
            )
        } catch (cancellation: CancellationException) {
            // A cancelled run is still recorded before the exception goes up to the caller.
            finish(Outcome2.CANCELLED, null, decision, null)
            throw cancellation
        }
        val now = clock()
        // A tool that changed the model shows its change at once in the open windows' diagrams (tables sized again) and trees.
        if (answer.outcome == Outcome2.SUCCESS && !tool.isReadOnly) runCatching { javafx.application.Platform.runLater { javafx.stage.Window.getWindows().mapNotNull { it.scene as? Workspace }.forEach { w -> w.diagrams.forEach { it.editor.drawing.refresh() }; w.repaint() } } }
        emitEvent(now, answer.outcome, answer.reply, decision, null)
        // Run time is the clock reading now minus the timeout argument, in nanoseconds.
        return buildAnswer(answer, (now - timeoutSupplier).toDuration(DurationUnit.NANOSECONDS), decision)
    }

    private fun buildAnswer(answer: ToolCallAnswer, runTime: kotlin.time.Duration, decision: Allowed?): TimedToolCallAnswer {
        // For tools that ask the user, run time is reported as zero and the user wait plus run
        // time goes into userWait; for example a 2 s wait plus 3 s run gives 5 s.
        val timedAnswer = if (tool.area == ToolCategory.AskingTheUser) {
            TimedToolCallAnswer(
                answer.outcome, answer.reply, kotlin.time.Duration.ZERO,
                (decision?.userWait ?: kotlin.time.Duration.ZERO) + runTime
            )
        } else {
            TimedToolCallAnswer(answer.outcome, answer.reply, runTime, decision?.userWait)
        }
        return timedAnswer
    }

    fun finish(outcome: Outcome2, reply: ToolAnswer?, policyOutcome: RiskDecision?, errorKind: ToolBlockReason?) =
        emitEvent(clock(), outcome, reply, policyOutcome, errorKind)

    private fun emitEvent(now: Long, outcome: Outcome2, reply: ToolAnswer?, decision: RiskDecision?, blockReason: ToolBlockReason?) {
        this.sink(ToolCallRecord(
            consumer = session, toolName = tool.name, thread = tool.mode,
            arguments = tool.transform(arguments),
            timeout = chosenTimeout,
            startedAt = startedAt, took = Duration.ofNanos(now - startNanos),
            outcome = outcome, reply = reply, conversationId = callId,
            riskClasses = decision?.riskClasses.orEmpty(),
            connection = decision?.connection?.let { c -> ConnectionRef(c.id, c.name, c.driver) },
            confirmation = decision?.confirmation?.takeIf { it != ApprovalState.NotAsked },
            refusal = blockReason,
        ))
    }
}
