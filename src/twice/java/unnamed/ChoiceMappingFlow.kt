/*
 * Wraps a string flow so each collection parses elements through ChoiceMappingCollector, emitting
 * only values that parse to non-null.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChoiceMappingFlow(
    private val source: Flow<String>,
    private val transform: MistralProvider,
    private val scope: ProducerScope<Any>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(ChoiceMappingCollector(collector, transform, scope))
    }
}
