/*
 * Each collect call starts a fresh upstream collection through a new ContentEventProcessor. That
 * processor forwards to the given collector and shares this flow's provider and command scope.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each upstream string through the provider into `VeniceEvent`s, skipping nulls. */
class VeniceEventFlow(
    private val upstream: Flow<String>,
    private val provider: VeniceProvider,
    private val scope: ProducerScope<Command>,
) : Flow<VeniceEvent> {
    override suspend fun collect(collector: FlowCollector<VeniceEvent>) {
        upstream.collect(ContentEventProcessor(collector, provider, scope))
    }
}
