/*
 * Forwards each string downstream unless it is exactly "[DONE]"; padded or differently cased
 * markers still pass.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DoneMarkerFilter(
    private val downstream: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value != "[DONE]") downstream.emit(value)
    }
}
