/*
 * Enters a JavaFX nested event loop keyed by the argument, blocking until that key is exited.
 */
package unnamed

import javafx.application.Platform

internal object NestedLoopEnterRef : (Any) -> Any? {
    override fun invoke(nestedLoopKey: Any): Any? = Platform.enterNestedEventLoop(nestedLoopKey)
}
