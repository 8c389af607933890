/*
 * A JavaFX Task whose outcome goes to two callbacks given at construction. On success the first
 * callback gets the task's value. On failure the second gets the task's exception. Subclasses
 * supply the actual work.
 */
package unnamed

import javafx.concurrent.Task
import javafx.concurrent.WorkerStateEvent
import javafx.event.EventHandler

abstract class CallbackTask(private val onSucceeded: (Any?) -> Unit, private val onFailed: (Throwable) -> Unit) : Task<Any?>() {
    /**
     * Registering in init wires the callbacks before the task can run. JavaFX fires these handlers
     * on the FX application thread.
     */
    init {
        setOnSucceeded(EventHandler { event -> notifySucceeded(this, event) })
        setOnFailed(EventHandler { event -> notifyFailed(this, event) })
    }

    companion object {
        @kotlin.jvm.JvmStatic private fun notifySucceeded(rv: CallbackTask, event: WorkerStateEvent) {
            rv.onSucceeded.invoke(rv.getValue())
        }

        @kotlin.jvm.JvmStatic private fun notifyFailed(rv: CallbackTask, event: WorkerStateEvent) {
            // On a failed task, exception holds the Throwable that ended call().
            rv.onFailed.invoke(rv.exception)
        }
    }
}
