package unnamed

import javafx.animation.PauseTransition
import javafx.application.Platform
import javafx.geometry.BoundingBox
import javafx.geometry.Bounds
import javafx.scene.Node
import javafx.scene.Scene
import javafx.stage.Window
import kotlin.jvm.internal.Ref

internal object PulseBounds {
    /**
     * Samples the node's bounds once per post-layout pulse until [samples] are taken, waiting in a
     * nested event loop; null when the pulse timeout runs out first.
     */
    fun waitForBounds(
        node: Node,
        started: Scene,
        samples: Int,
    ): List<Bounds?>? {
        // Waiting must start outside a pulse, or pulses could never arrive while blocked.
        check(Platform.canStartNestedEventLoop()) {
            "the STABLE check waits for pulses in a nested event loop, which cannot start from here: it has to run from an event handler or a Platform.runLater runnable, never during a pulse"
        }
        // A null entry records a pulse in which the window was not showing.
        val stages = mutableListOf<Bounds?>()
        val finished = Ref.BooleanRef()
        // A fresh token makes sure only this wait's nested loop is left.
        val token = Any()
        val onStarted =
            Runnable {
                stages.add(boundsIfShowing(node))
                if (stages.size >= samples) {
                    finishWait(finished = finished, token = token, settled = true)
                } else {
                    // Without a request an idle scene may never pulse again, and the wait would
                    // hang until timeout.
                    Platform.requestNextPulse()
                }
            }
        val onTimeout =
            PauseTransition(ActionabilityChecker.pulseTimeout).apply {
                setOnFinished {
                    finishWait(finished = finished, token = token, settled = false)
                }
            }
        // The listener goes on before the first pulse request, so that pulse is sampled.
        started.addPostLayoutPulseListener(onStarted)
        onTimeout.play()
        Platform.requestNextPulse()
        try {
            // The loop's value is whatever finishWait passed: true once all samples are in.
            val settled = Platform.enterNestedEventLoop(token)!! as Boolean
            return if (settled) stages else null
        } finally {
            // Cleanup runs even on failure, so no stray listener or timer fires later.
            onTimeout.stop()
            started.removePostLayoutPulseListener(onStarted)
        }
    }

    /** The node's bounds, or null when its window is not showing. */
    fun nodeBounds(node: Node): Bounds? = boundsIfShowing(node)

    private fun boundsIfShowing(node: Node): Bounds? {
        val window = node.scene?.window
        return if (window == null || !window.isShowing) {
            null
        } else {
            screenBounds(node)
        }
    }

    fun windowBounds(window: Window): Bounds = boundsOf(window)

    /**
     * Window coordinates are already in screen space.
     */
    private fun boundsOf(window: Window): Bounds = BoundingBox(window.x, window.y, window.width, window.height)

    /**
     * Leaves the nested event loop with the given result; only the first call does, whether from
     * the pulse that completes the samples or from the timeout.
     */
    private fun finishWait(
        finished: Ref.BooleanRef,
        token: Any,
        settled: Boolean,
    ) {
        // The samples and the timeout can both finish; the flag lets only the first leave the
        // loop.
        if (!finished.element) {
            finished.element = true
            Platform.exitNestedEventLoop(token, settled)
        }
    }
}
