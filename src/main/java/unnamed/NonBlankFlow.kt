/*
 * On each collect, runs upstream through a NonBlankCollector, so blank strings never reach the
 * caller's collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankFlow(private val upstream: Flow<String>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NonBlankCollector(collector))
    }
}
