/*
 * Ends the nested event loop opened with the same key; result becomes that enter call's return
 * value.
 */
package unnamed

import javafx.application.Platform

internal object NestedLoopExitRef : (Any, Any?) -> Unit {
    override fun invoke(nestedLoopKey: Any, result: Any?) = exitNestedLoop(nestedLoopKey, result)

    private fun exitNestedLoop(key: Any, value: Any?) {
        Platform.exitNestedEventLoop(key, value)
    }
}
