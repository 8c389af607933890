/*
 * Feeds each streamed string to the provider for parsing and processing, and accumulates usage
 * statistics into a shared reference.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent
import com.alravia.common_ai.provider.impl.anthropic.http.ClaudeUsage
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class UsageCollector(
    private val eventSource: AnthropicProvider,
    private val producerScope: ProducerScope<Command>,
    private val parser: AnthropicStreamAccumulator,
    private val context: DirtyFlag,
    private val usageRef: Ref.ObjectRef<ClaudeUsage?>
) : FlowCollector<String> {
    suspend fun collectUsage(data: String) {
        // Strings that parse to no event are dropped. Exceptions from parseEvent sit outside the
        // try and propagate to the caller.
        val event = eventSource.parseEvent(data, producerScope) ?: return
        try {
            eventSource.processEvent(producerScope, event, parser, context)

            // Capture usage statistics
            val eventUsage = event.usage ?: event.message?.usage
            // The first usage seen is stored as is, and later ones are merged into it. Usage on
            // the event wins over usage on its message.
            eventUsage?.let { usage ->
                usageRef.element = usageRef.element?.merge(usage) ?: usage
            }
        } catch (t: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates. Any other
            // failure is sent downstream as an ErrorEvent, and that string is skipped.
            if (t is CancellationException)
                throw t
            producerScope.send(ErrorEvent(t))
            return
        }
    }

    override suspend fun emit(value: String) = collectUsage(value)
}
