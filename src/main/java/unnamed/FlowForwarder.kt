package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/** Hands each raw event of a Responses stream to [ProviderDelegate.processEvent], which fills [builder]. */
internal class FlowForwarder(
    private val root: ProviderDelegate,
    private val emitter: ProducerScope<Command>,
    private val builder: AssistantMessageBuilder,
    private val conversation: ConversationStore,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        with(root) { emitter.processEvent(value, builder, conversation) }
    }
}
