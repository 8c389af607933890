/*
 * Turns each incoming string into an event with the provider's parseEventFor, passing the producer
 * scope along, and forwards only non-null events downstream; strings that give null are dropped.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(
    private val downstream: FlowCollector<Event>,
    private val transformer: OllamaProvider,
    private val scope: ProducerScope<Event>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val event = transformer.parseEventFor(value, scope)
        event?.let { downstream.emit(it) }
    }
}
