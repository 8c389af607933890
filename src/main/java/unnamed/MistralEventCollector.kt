package unnamed

import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a flow of Mistral events into the answer stream's events sent on the producer scope, and
 * hands on the latest usage reported by the provider.
 */
internal class MistralEventCollector(
    private val provider: MistralProvider,
    private val scope: ProducerScope<Command>,
    private val choiceParser: MistralMessageAccumulator,
    private val onUsage: (AiUsage) -> Unit,
) : FlowCollector<MistralEvent> {

    override suspend fun emit(value: MistralEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: MistralEvent) {
        try {
            event.choices?.forEach { choice ->
                val parsed = choiceParser.accumulate(choice)
                // Thinking text goes out before answer text for each choice, and empty pieces are
                // never sent.
                if (parsed.thinking.isNotEmpty()) scope.send(ContentChunk(parsed.thinking))
                if (parsed.text.isNotEmpty()) scope.send(AnswerChunk(parsed.text))
            }
            // Usage is handed on only when this event carries one, so the last non-null value
            // wins.
            provider.usageOf(event)?.let(onUsage)
        } catch (ex: CancellationException) {
            throw ex
        } catch (e: Exception) {
            // Any other failure becomes an ErrorEvent on the channel, so one bad event does not
            // end the collection.
            scope.send(ErrorEvent(RuntimeException("failed to process Mistral event [$event]", e)))
        }
    }
}
