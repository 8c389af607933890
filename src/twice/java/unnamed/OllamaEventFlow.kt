/*
 * A cold flow of Ollama events. Each collect call starts collecting upstream and hands every event
 * to an OllamaEventCollector built from the caller's collector, accumulator, producer scope and
 * formatter.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OllamaEventFlow(private val upstream: Flow<OllamaEvent>, private val accumulator: OllamaMessageAccumulator, private val scope: ProducerScope<Any?>, private val formatter :OllamaProvider) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(OllamaEventCollector(collector, accumulator, scope, formatter))
    }
}
