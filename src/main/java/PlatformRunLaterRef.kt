/*
 * Function value that queues a Runnable onto the JavaFX application thread through
 * Platform.runLater and returns without waiting.
 */
import javafx.application.Platform

object PlatformRunLaterRef : (Runnable) -> Unit  {
    fun runLater2(task: Runnable): Unit = Platform.runLater(task)
    override fun invoke(p1: Runnable): Unit =runLater2(p1)
}
