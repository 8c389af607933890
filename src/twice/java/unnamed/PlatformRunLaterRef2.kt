/*
 * Wraps Platform.runLater as a function value that queues each runnable on the JavaFX application
 * thread.
 */
package unnamed

import javafx.application.Platform

object PlatformRunLaterRef2 : (Runnable) -> Unit {

    override fun invoke(runnable: Runnable) {
        Platform.runLater(runnable)
    }
}
