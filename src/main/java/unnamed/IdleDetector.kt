package unnamed

import IdleOutcome

import java.time.Duration
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ProgressIndicator

/**
 * Tells when the instance has gone idle: a sample, taken on the JavaFX thread, lists what is still
 * pending (a busy indicator spinning, a layout not yet done, a JavaFX thread that does not answer),
 * and the instance counts as idle once the samples stayed empty for a whole [QUIET_PERIOD].
 */
class IdleDetector(
    private val windows: WindowService,
    private val fxCall: TimedCall,
    private val nanoTime: () -> Long,
    private val sleep: (Duration) -> Unit,
) {

    /** Whether one sample, taken now, finds nothing pending. */
    val activeState: Boolean
        get() = sample().isEmpty()

    /** Waits until idle, for at most [timeout]; what wait_until_idle answers. */
    fun waitUntilIdle(timeout: Duration): IdleOutcome = awaitIdle(timeout)

    /**
     * Samples until the samples stayed empty for a whole [QUIET_PERIOD], or [timeout] ran out. On a
     * timeout the outcome is not idle and lists what the last busy sample found, preceded by the quiet
     * stretch's progress where the wait ended in one.
     */
    fun awaitIdle(timeout: Duration): IdleOutcome {
        val start = nanoTime()
        val deadline = start + timeout.toNanos()
        var quietSince: Long? = null
        var lastBusy: List<String> = emptyList()
        while (true) {
            val pending = sample()
            val now = nanoTime()
            if (pending.isEmpty()) {
                val since = quietSince ?: now.also { quietSince = it }
                if (now - since >= QUIET_PERIOD.toNanos()) {
                    return IdleOutcome(true, emptyList(), Duration.ofNanos(now - start))
                }
            } else {
                quietSince = null
                lastBusy = pending
            }
            if (now >= deadline) {
                val quiet = quietSince?.let { listOf(quietForm(Duration.ofNanos(now - it))) }.orEmpty()
                return IdleOutcome(false, quiet + lastBusy, Duration.ofNanos(now - start))
            }
            sleep(minOf(POLL_INTERVAL, Duration.ofNanos(deadline - now)))
        }
    }

    /** One sample: read on the JavaFX thread, directly when already on it. */
    private fun sample(): List<String> {
        if (Platform.isFxApplicationThread()) return readPending()
        @Suppress("UNCHECKED_CAST")
        return fxCall.run(
            BackoffDelay(SAMPLE_LIMIT.toMillis()),
            onRejected = { listOf(FX_UNAVAILABLE) },
            onDirect = { listOf(fxBusyForm()) },
        ) { readPending() } as List<String>
    }

    /** What the showing windows still have pending; read on the JavaFX thread. */
    private fun readPending(): List<String> {
        val pending = ArrayList<String>()
        for (window in windows.showingWindows()) {
            val root = window.scene?.root ?: continue
            val label = windows.labelOf(windows.infoOf(window))
            if (needsLayout(root)) pending += "layout pending in $label"
            if (hasBusyIndicator(root)) pending += "busy indicator in $label"
        }
        return pending
    }

    private fun needsLayout(parent: Parent): Boolean =
        parent.isNeedsLayout || parent.childrenUnmodifiable.any { it is Parent && it.isVisible && needsLayout(it) }

    /** A visible indeterminate progress indicator is a busy indicator; a determinate one is not. */
    private fun hasBusyIndicator(node: Node): Boolean {
        if (!node.isVisible) return false
        if (node is ProgressIndicator) return node.isIndeterminate
        return node is Parent && node.childrenUnmodifiable.any(::hasBusyIndicator)
    }

    companion object {
        /** How long the samples must stay empty before the instance counts as idle. */
        private val QUIET_PERIOD: Duration = Duration.ofMillis(300)

        private val POLL_INTERVAL: Duration = Duration.ofMillis(50)

        /** The longest one sample may wait for the JavaFX thread. */
        private val SAMPLE_LIMIT: Duration = Duration.ofMillis(500)

        private const val FX_UNAVAILABLE = "the JavaFX thread is not running"

        private fun fxBusyForm(): String = "the JavaFX thread did not answer within ${SAMPLE_LIMIT.toMillis()} ms"

        private fun quietForm(quiet: Duration): String = "quiet for ${quiet.toMillis()} of ${QUIET_PERIOD.toMillis()} ms"

        /** The forms a pending entry takes, as wait_until_idle's description lists them. */
        fun pendingForms(): List<String> = listOf(
            "layout pending in WINDOW",
            "busy indicator in WINDOW",
            fxBusyForm(),
            FX_UNAVAILABLE,
            "quiet for N of ${QUIET_PERIOD.toMillis()} ms",
        )
    }
}
