/*
 * Passes every string downstream except the exact "[DONE]" marker, which is silently dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class DoneFilteringCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value != "[DONE]") {
            downstream.emit(value)
        }
    }
}
