/*
 * Adapts a string collector into an event collector: each string is parsed by the provider with
 * the command scope, and only non-null events go downstream.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ContentEventProcessor(
    private val downstream: FlowCollector<VeniceEvent>,
    private val provider: VeniceProvider,
    private val scope: ProducerScope<Command>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val event = provider.parseEvent(value, scope)
        if (event != null) downstream.emit(event)
    }
}
