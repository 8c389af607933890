/*
 * Consumes parsed events. Each choice's delta goes to the assembler and is also sent into the
 * command channel as ContentChunk or AnswerChunk messages. Finish reasons are recorded, and usage
 * is stored in a shared ref.
 */
package unnamed

import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class VeniceEventCollector(
    private val provider: VeniceProvider,
    private val scope: ProducerScope<Command>,
    private val sink: MessageAssembler,
    private val usageRef: Ref.ObjectRef<AiUsage?>,
) : FlowCollector<VeniceEvent> {
    override suspend fun emit(value: VeniceEvent) {
        process(value)
    }

    suspend fun process(event: VeniceEvent) {
        try {
            event.choices?.forEach { choice ->
                choice.getDelta()?.let { delta ->
                    sink.applyDelta(delta)
                    // Empty reasoning text is skipped, while content is sent even when empty.
                    delta.getReasoningContent()?.takeIf { it.isNotEmpty() }?.let { reasoning ->
                        scope.send(ContentChunk(reasoning))
                    }
                    delta.content?.let { content ->
                        scope.send(AnswerChunk(content))
                    }
                }
                choice.finish_reason?.let { sink.setFinishReason(it) }
            }
            // Each event carrying usage overwrites the ref, so the last one wins.
            provider.toAiUsage(event)?.let { usageRef.element = it }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            scope.send(ErrorEvent(RuntimeException("failed to process Venice event [$event]", e)))
        }
    }
}
