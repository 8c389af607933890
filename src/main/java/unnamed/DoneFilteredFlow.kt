package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops `[DONE]` marker values from the upstream flow.
 */
class DoneFilteredFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    /**
     * Each collection wraps the downstream collector in a new filter.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(DoneMarkerFilter(collector))
    }
}
