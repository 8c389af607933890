/*
 * Wraps an upstream string flow so that each collection drops "[DONE]" markers through
 * DoneFilterCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DoneFilteringFlow(
    private val upstream: Flow<String>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(DoneFilterCollector(collector))
    }
}
