/*
 * Exposes Platform.runLater as a function, so each runnable is queued to run later on the JavaFX
 * application thread.
 */
package unnamed

import javafx.application.Platform

object PlatformRunLaterFunction : (Runnable) -> Unit {

    override fun invoke(runnable: Runnable) {
        Platform.runLater(runnable)
    }
}
