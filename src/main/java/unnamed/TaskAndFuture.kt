/*
 * Bundles a JavaFX Task with a Future in one immutable value.
 */
package unnamed

import java.util.concurrent.Future
import javafx.concurrent.Task

data class TaskAndFuture (
    val task: Task<*>,
    val future: Future<*>,
)
