/*
 * Queues a Runnable on the JavaFX application thread. ModuleFactory gives it to TimedCall.
 */
package unnamed

import javafx.application.Platform

internal object RunLaterFunction : (Runnable) -> Unit {
    override operator fun invoke(runnable: Runnable) {
        Platform.runLater(runnable)
    }
}
