/*
 * Wraps a string flow so each collection runs through DoneFilteringCollector, removing "[DONE]"
 * elements before they reach the collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DoneFilteringFlow2(
    private val source: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(DoneFilteringCollector(collector))
    }
}
