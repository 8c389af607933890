package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class OllamaEventCollector(
    private val accumulator: OllamaMessageAccumulator,
    private val scope: ProducerScope<Command>,
    private val formatter: OllamaProvider,
) : FlowCollector<OllamaEvent> {
    override suspend fun emit(value: OllamaEvent) {
        try {
            // Thinking text and answer text are forwarded as separate chunks.
            value.message?.thinking?.takeIf { it.isNotEmpty() }?.let { thinking ->
                scope.send(ContentChunk(thinking))
            }
            value.message?.content?.let { content -> scope.send(AnswerChunk(content)) }
            // Runs after both chunk sends, and is skipped if a send throws.
            accumulator.accept(value)
            value.error?.let {
                // Surface Ollama's mid-stream error instead of dropping it.
                scope.send(ErrorEvent(RuntimeException("Ollama reported an error mid-stream: $it")))
            }
        } catch (e: CancellationException) {
            // Rethrow cancellation so the general catch below never reports it as an ErrorEvent.
            throw e
        } catch (e: Exception) {
            // Report the failure on the channel instead of propagating it.
            scope.send(ErrorEvent(
                RuntimeException("failed to process Ollama event [${formatter.describeEvent(value)}]", e)
            ))
        }
        // A caught failure does not end collection, so one bad event is skipped.
    }
}
