/*
 * Serves the wait_until_idle tool call. It checks timeoutMs, caps it and hands it to the idle
 * detector. It then turns the result into a WaitUntilIdleResult, with pending entries as strings
 * and the waited time in milliseconds. The modal window is read only after the wait, so it is the
 * one present when the wait ended.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleResult
import java.time.Duration
import kotlin.time.toJavaDuration

class WaitUntilIdleTool(
    private val detector: IdleDetector,
    private val windowSource: WindowService,
    private val accessGuard: ModalBlockedChecker,
    private val editor: TimedCall
) : AiToolHandler<WaitUntilIdleArguments, WaitUntilIdleResult> {

    override val name = "wait_until_idle"

    override val description =
        "Waits until the instance has been idle for a whole quiet period: no background task, " +
            "busy indicator, diagram routing, repaint or layout pending. " +
            "When timeoutMs runs out it answers, not fails: idle is false and pending lists what still ran, and where the wait ended in a quiet stretch, " +
            "the quiet period's progress and what ran in the last busy round before it, each in one of these forms: " +
            IdleDetector.pendingForms().joinToString("; ") { "\"$it\"" } + ". " +
            "An open modal dialog counts as idle; modalInTheWay names it, and for an alert carries its message, " +
            "up to 500 characters. timeoutMs is capped at ${MAX_TIMEOUT.toMillis()}"

    override val timeout = ToolDefinition.TIMEOUT

    override val executorKind = ExecutorKind.BACKGROUND

    override fun process(arguments: WaitUntilIdleArguments): WaitUntilIdleResult {
        val timeoutMs = arguments.timeoutMs
        // Zero and negative values are refused as tool errors, not treated as no wait.
        if (timeoutMs < 1) {
            throw newToolError("the timeoutMs argument of tool \"$name\" must be at least 1, and was $timeoutMs")
        }
        // Takes the smaller of the cap and the request; with a 60 s tool timeout the cap is 58 s,
        // so 90000 ms becomes 58 s.
        val timeout = MAX_TIMEOUT.coerceAtMost(java.time.Duration.ofMillis(timeoutMs))
        val result = detector.waitUntilIdle(timeout)
        return WaitUntilIdleResult(
            idle = result.idle,
            pending = result.pending.map { it.toString() },
            waitedMs = result.waited.toMillis(),
            modalInTheWay = captureActiveWindow()
        )
    }

    // Info on the window the access guard reports, read through the editor; null where there
    // is none or the read does not go through.
    private fun captureActiveWindow(): WindowInfo? = editor.run(
        BackoffDelay(POLL_INTERVAL.toMillis()), onRejected = { null }, onDirect = { null }
    ) {
        accessGuard.activeWindow()?.let(windowSource::infoOf)
    } as WindowInfo?

    companion object {

        private val POLL_INTERVAL: Duration = Duration.ofSeconds(1)

        // Two seconds under the tool's own timeout: one poll interval, which the window read is
        // given as its delay, and one more second.
        private val MAX_TIMEOUT: Duration = ToolDefinition.TIMEOUT.toJavaDuration()
            .minus(POLL_INTERVAL)
            .minusSeconds(1)
    }
}
