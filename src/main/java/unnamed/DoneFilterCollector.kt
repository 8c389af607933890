/*
 * Passes every string downstream except the literal "[DONE]" marker, which is silently dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DoneFilterCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value == "[DONE]") return
        downstream.emit(value)
    }
}
