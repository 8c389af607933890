/*
 * Runs each incoming string through MistralProvider.parseEvent with the provider and producer
 * scope, forwarding only non-null results downstream.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ChoiceMappingCollector(
    private val downstream: FlowCollector<Any>,
    private val transform: MistralProvider,
    private val scope: ProducerScope<Any>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val choice = MistralProvider.parseEvent(transform, value, scope)
        if (choice != null) {
            downstream.emit(choice)
        }
    }
}
