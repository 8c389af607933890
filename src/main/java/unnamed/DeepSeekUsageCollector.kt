/*
 * Routes each streamed DeepSeek event into a producer channel. Every choice is first handed to the
 * tool-call accumulator, and its text deltas are then sent as answer or reasoning chunks. The most
 * recent usage is kept in a shared reference.
 */
package unnamed

import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class DeepSeekUsageCollector(
    private val owner: DeepSeekProvider,
    private val scope: ProducerScope<Command>,
    private val target: ToolCallAccumulator,
    private val usageRef: Ref.ObjectRef<AiUsage?>
) : FlowCollector<StreamingDeepSeekEvent> {

    override suspend fun emit(value: StreamingDeepSeekEvent) {
        processEvent(value)
    }

    suspend fun processEvent(event: StreamingDeepSeekEvent) {

        // Cancellation is rethrown so the producer can stop. Any other failure is sent as an
        // ErrorEvent, and collection carries on with the next event.
        try {
            event.choices.forEach { choice ->
                target.accept(choice)
                // Empty answer text is dropped, but reasoning text is forwarded even when it is
                // empty.
                choice.delta.content?.takeIf { it.isNotEmpty() }
                    ?.let { scope.send(AnswerChunk(it)) }
                choice.delta.reasoning_content?.let { scope.send(ContentChunk(it)) }
            }
            // A null usage keeps the previous value, so the last reported usage wins.
            usageRef.element = owner.toAiUsage(event) ?: usageRef.element
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            scope.send(ErrorEvent(RuntimeException("failed to process DeepSeek event [$event]", e)))
        }
    }
}
