package unnamed

import com.alravia.common_ai.provider.AiUsage
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each streamed chunk into a Gemini event and forwards the resulting events to the
 * producer. It relies on [kotlinx.coroutines.flow.Flow.collect] never invoking [emit] concurrently.
 *
 * [textRef] receives the last finish reason, [blockReasonRef] the prompt's block reason and
 * [usageRef] the latest usage; all three are mutated in [emit].
 */
internal class GeminiStreamCollector(
    private val client: GeminiProvider,
    private val producer: ProducerScope<Command>,
    private val converter: PartConverter,
    private val textRef: Ref.ObjectRef<String?>,
    private val blockReasonRef: Ref.ObjectRef<String?>,
    private val usageRef: Ref.ObjectRef<AiUsage?>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // A chunk that parses to no event is skipped; parse failures are left to parseEventOf.
        val event = client.parseAndSend(value, producer) ?: return
        try {
            for (candidate in event.candidates ?: emptyList()) {
                for (part in candidate.content?.parts ?: emptyList()) {
                    when (val result = converter.convertPart(part)) {
                        is Answer -> producer.send(AnswerChunk(result.text))
                        is Thought -> producer.send(ContentChunk(result.text))
                        null -> Unit
                    }
                }
                // Only the last non-null finish reason across candidates and chunks survives.
                candidate.finishReason?.let { textRef.element = it }
            }
            val blockReason = event.promptFeedback?.blockReason
            if (blockReason != null) {
                // Only the first block reason raises an error event; later ones just update the
                // reference.
                if (blockReasonRef.element == null) {
                    producer.send(
                        ErrorEvent(
                            RuntimeException("Gemini blocked the prompt: blockReason=[$blockReason]")
                        )
                    )
                }
                blockReasonRef.element = blockReason
            }
            with(client) { event.toUsage() }?.let { usageRef.element = it }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            producer.send(
                ErrorEvent(
                    RuntimeException(
                        "failed to process a Gemini event whose Parts hold ${with(client) { event.describeParts() }}", e
                    )
                )
            )
        }
    }
}
