/*
 * Queues a Runnable on the JavaFX application thread via Platform.runLater; returns before it
 * runs.
 */
package unnamed

import javafx.application.Platform

internal object RunLaterRef : (Runnable) -> Unit {
    override fun invoke(target: Runnable) = runOnFxThread(target)

    private fun runOnFxThread(runnable: Runnable) {
        Platform.runLater(runnable)
    }
}
