/*
 * Forwards only non-blank strings to the downstream collector, so empty or whitespace-only values
 * are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NonBlankCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
