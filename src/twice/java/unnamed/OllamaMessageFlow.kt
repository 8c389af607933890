/*
 * Each collect call collects upstream through a FlowEmitter built from the caller's collector,
 * formatter and producer scope, so no work starts until collection.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OllamaMessageFlow(private val upstream: Flow<Any?>, private val formatter :OllamaProvider, private val scope: ProducerScope<Any?>) : Flow<Any?>{
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FlowEmitter(collector, formatter, scope))
    }
}
