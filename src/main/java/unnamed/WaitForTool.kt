package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.Timeout
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitForResult
import java.time.Duration
import javafx.stage.Window
import kotlin.time.toKotlinDuration
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Waits until exactly one named condition is met, or [timeoutMs] elapses.
 *
 *  - **windowOpen** / **windowClosed** — a window with that id appears, or
 *    disappears. A **windowClosed** call whose window is already gone
 *    returns at once.
 *  - **selector** — that selector resolves. An ambiguous selector ends the
 *    wait at once, naming its matches.
 *  - **text** — some visible node shows that text.
 *  - **textGone** — no visible node shows that text.
 *  - **notBusy** — the [IdleDetector] reports the instance idle. This one is
 *    waited on through the detector rather than polled.
 *
 * Unlike [wait_until_idle], which answers, this one fails with
 * [FailureCode.TIMEOUT] and names what it saw instead.
 */
internal class WaitForTool(
  private val windows: WindowService,
  private val nodes: AddressResolver,
  private val finder: SceneFinder2,
  private val idle: IdleDetector,
  private val retrier: TimedCall,
  private val clock: () -> Long,
  private val sleeper: (Duration) -> Unit,
) : AiToolHandler<WaitForArguments, WaitForResult> {
  override val name: String = "wait_for"

  override val description: String =
    "Waits for exactly one of its conditions, polling every ${POLL_INTERVAL.toMillis()}ms. " +
      "Fails with TIMEOUT when timeoutMs runs out, naming what was seen, unlike wait_until_idle, which answers. " +
      "timeoutMs is capped at ${MAX_TIMEOUT.toMillis()}"

  override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()

  override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

  override fun process(arguments: WaitForArguments): WaitForResult {
    val target = arguments.toTarget()
    // The selector scope is checked before the timeout, so a wrong kind of selector is refused
    // even when timeoutMs is also invalid.
    if (target is Selector) checkSelectorScope(target.address)
    if (arguments.timeoutMs < 1) {
      throw newToolError("the timeoutMs argument of tool \"$name\" must be at least 1, and was ${arguments.timeoutMs}")
    }
    // The requested timeout is clamped to MAX_TIMEOUT, so a call asking for more still ends with
    // this tool's own TIMEOUT before the outer tool timeout fires; 999999 ms becomes the default
    // less one second.
    return waitFor(target, minOf(Duration.ofMillis(arguments.timeoutMs), MAX_TIMEOUT))
  }

  /**
   * Polls until the target is met, or fails with [FailureCode.TIMEOUT] when
   * [timeout] runs out first.
   */
  private fun waitFor(target: WaitStrategy, timeout: Duration): WaitForResult {
    val start = clock()
    // Deadline and elapsed time are kept in the clock's nanoseconds; timeoutMs of 1500 puts the
    // deadline 1,500,000,000 past start.
    val deadline = start + timeout.toNanos()
    // What the last check that reported anything saw, for a timeout to
    // describe. A check that reports nothing keeps the earlier one.
    var seen: String? = null
    while (true) {
      val outcome = when (target) {
        is NotBusyWaitStrategy -> awaitIdle(deadline)
        else -> attempt(target, deadline)
      }
      if (outcome is MatchedResult) {
        return WaitForResult(target.condition, Duration.ofNanos(clock() - start).toMillis(), outcome.seen)
      }
      // Every branch of attempt and awaitIdle yields either MatchedResult or NotYetResult, so this
      // cast cannot fail.
      outcome as NotYetResult
      if (outcome.seen != null) seen = outcome.seen
      val now = clock()
      // The deadline is tested only after a check has run, so even a timeout already spent gets
      // one check before failing.
      if (now >= deadline) throw timeoutError(target, seen, timeout)
      // awaitIdle waits by itself, so no sleep follows it.
      if (target !is NotBusyWaitStrategy) sleeper(minOf(POLL_INTERVAL, Duration.ofNanos(deadline - now)))
    }
  }

  private fun WaitForArguments.toTarget(): WaitStrategy {
    val named = listOfNotNull(
      "windowOpen".takeIf { windowOpen != null },
      "windowClosed".takeIf { windowClosed != null },
      "selector".takeIf { selector != null },
      "text".takeIf { text != null },
      "textGone".takeIf { textGone != null },
      "notBusy".takeIf { notBusy },
    )
    // Zero conditions and two or more are both refused; notBusy counts only when true, so
    // notBusy=false alone gives "none".
    if (named.size != 1) {
      throw newToolError(
        "tool \"$name\" waits for exactly one condition — windowOpen, windowClosed, selector, text, textGone or notBusy — " +
          "but this call gives ${named.takeIf { it.isNotEmpty() }?.joinToString() ?: "none"}"
      )
    }
    // The size check above guarantees exactly one name here, so the matching argument is non-null
    // and each !! holds.
    return when (named.single()) {
      "windowOpen" -> WindowOpenWait(windowOpen!!)
      "windowClosed" -> WindowClosedWait(windowClosed!!)
      "selector" -> Selector(selector!!)
      "text" -> Text(text!!)
      "textGone" -> TextGone(textGone!!)
      else -> NotBusyWaitStrategy
    }
  }

  /**
   * This wait only answers for a node's id path, so a selector that names
   * anything else is refused up front.
   */
  private fun checkSelectorScope(address: Address) {
    val kind = when (val target = address.resolve()) {
      is NodeAddress -> return
      is TextAddress -> "a position in the editor \"${target.describe()}\""
      is WebElementAddress -> "an element of the web view \"${target.describe()}\""
      is CellAddress -> "a cell of the view \"${target.describe()}\""
      is DiagramFormAddress -> "an element of the diagram \"${target.describe()}\""
    }
    throw newToolError(
      "the selector argument of tool \"$name\" takes a node's id path alone, as " +
        "{\"id\": \"...\"}, and this one names $kind"
    )
  }

  private fun attempt(target: WaitStrategy, deadline: Long): Outcome {
    // Clamped at zero so a deadline already passed gives an empty timeout rather than a negative
    // Duration.
    val remaining = Duration.ofNanos((deadline - clock()).coerceAtLeast(0))
    // Each check runs inside the retrier, on a deadline of its own, so a
    // check that does not come back cannot hold up the polling loop.
    return retrier.run(
      limit = BackoffDelay(minOf(MAX_ATTEMPT_WAIT, remaining).toMillis()),
      onDirect = { NotYetResult() },
      onRejected = { NotYetResult() },
      work = { check(target) },
    ) as Outcome
  }

  private fun check(target: WaitStrategy): Outcome = when (target) {
    is WindowOpenWait -> checkWindow(target.id, expectedOpen = true)
    is WindowClosedWait -> checkWindow(target.id, expectedOpen = false)
    is Selector -> checkSelector(target.address)
    is Text -> checkNodeText(target.value, gone = false)
    is TextGone -> checkNodeText(target.value, gone = true)
    is NotBusyWaitStrategy -> error("notBusy is answered off the JavaFX thread, through IdleDetector.awaitIdle")
  }

  private fun checkWindow(id: String, expectedOpen: Boolean): Outcome {
    val all = windows.snapshotInfos()
    val isOpen = all.any { it.window == id }
    // For windowClosed a window already gone matches on the first check.
    return if (isOpen == expectedOpen) MatchedResult() else NotYetResult(describeWindows(all))
  }

  /**
   * Resolves the selector for reading. An ambiguous match counts as an
   * answer; any other failure means not yet.
   */
  private fun checkSelector(address: Address): Outcome {
    return try {
      nodes.resolve(address, ChooserStep.READ)
      MatchedResult()
    } catch (e: DetailedException) {
      if (e.failureCode() == FailureCode.AMBIGUOUS) {
        // More than one match is the same answer every time it is asked,
        // and retrying it would only stall.
        MatchedResult(seen = e.failureDetail())
      } else {
        NotYetResult(seen = e.failureDetail())
      }
    }
  }

  /**
   * Looks for the text among the visible nodes of the windows in view.
   */
  private fun checkNodeText(text: String, gone: Boolean): Outcome {
    val found = visibleWindows().any {
      // A node counts only when it is itself visible; a text found in a hidden node does not count
      // as showing.
      finder.find(it, Query(text = text)).nodes.any { n -> n.isVisible() }
    }
    // With gone true the match is the absence of the text, so no showing window at all counts as
    // gone.
    return if (found != gone) MatchedResult() else NotYetResult(describeWindows())
  }

  /**
   * The detector is waited on directly, for at most the time left.
   */
  private fun awaitIdle(deadline: Long): Outcome {
    val remaining = deadline - clock()
    if (remaining <= 0) return NotYetResult()
    // One wait on the detector is at most two seconds; the loop calls again until the deadline,
    // keeping the latest pending list.
    val wallCap = minOf(MAX_IDLE_WAIT, Duration.ofNanos(remaining))
    val reached = idle.awaitIdle(wallCap)
    return if (reached.idle) MatchedResult() else NotYetResult(reached.pending.joinToString())
  }

  /**
   * The focused window alone, or every showing window when none has focus.
   */
  private fun visibleWindows(): List<Window> {
    val showing = windows.showingWindows()
    // When a window has focus only it is searched, so text in another showing window is not seen.
    return showing.firstOrNull { it.isFocused }?.let { listOf(it) } ?: showing
  }

  /**
   * Names the windows on show, for a timeout to report what was seen
   * instead of the target.
   */
  private fun describeWindows(all: List<WindowInfo> = windows.snapshotInfos()): String = when {
    all.isEmpty() -> "no window is showing"
    else -> all.joinToString { info -> info.window?.let { "\"$it\"" } ?: windows.describeInfo(info) }
  }

  /**
   * The failure code carried in the exception's details, if any.
   */
  private fun DetailedException.failureCode(): FailureCode? {
    val code = (details?.get("code") as? JsonPrimitive) ?: return null
    // A code string that names no FailureCode entry yields null, and the failure counts as not
    // yet.
    return FailureCode.entries.firstOrNull { it.name == code.content }
  }

  private fun DetailedException.failureDetail(): String? {
    val details = details ?: return message
    // "nearest" is preferred over "matches"; non-string entries are dropped, and an empty list
    // falls back to the message.
    val matches = ((details["nearest"] ?: details["matches"]) as? JsonArray)
      ?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
    return matches.takeIf { it.isNotEmpty() }?.joinToString() ?: message
  }

  private fun timeoutError(target: WaitStrategy, seen: String?, timeout: Duration): DetailedException {
    val millis = timeout.toMillis()
    val description = describeTarget(target)
    // A null seen leaves the message with no "seen instead" clause.
    val instead = if (seen === null) "" else "; seen instead: $seen"
    return DetailedException(
      "tool \"$name\" waited ${millis}ms for $description and gave up$instead",
      JsonEncoder.encode(Timeout.serializer(), Timeout(tool = name, timeoutMs = timeout.toMillis(), seen = seen)),
    )
  }

  private fun describeTarget(target: WaitStrategy): String = when (target) {
    is WindowOpenWait -> "the window \"${target.id}\" to open"
    is WindowClosedWait -> "the window \"${target.id}\" to close"
    is Selector -> "the selector \"${target.address.resolve().describe()}\" to resolve"
    is Text -> "the text \"${target.value}\" to show"
    is TextGone -> "the text \"${target.value}\" to disappear"
    is NotBusyWaitStrategy -> "the instance to stop being busy"
  }

  companion object {
    private val POLL_INTERVAL: Duration = Duration.ofMillis(100)

    /** The longest one check may take before it counts as not yet met. */
    private val MAX_ATTEMPT_WAIT: Duration = Duration.ofSeconds(2)

    /** The longest single wait on the idle detector. */
    private val MAX_IDLE_WAIT: Duration = Duration.ofSeconds(2)

    /** The cap on timeoutMs: the tool's own timeout, less one second. */
    private val MAX_TIMEOUT: Duration = ToolTimeouts.defaultTimeout.minusSeconds(1)
  }
}
