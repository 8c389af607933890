package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Relays each upstream stream event into the enclosing channel as it's emitted, interprets
// what it means (emitting chunks and any failure), captures the hydrated answer, and emits
// Unit downstream for every event.
class EventEmitter(
    private val downstream: FlowCollector<Unit>,
    private val scope: ProducerScope<StreamChunk>,
    private val converter: MessageConverter,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val request: ChatRequest,
    private val modelConfig: ModelConfig,
    private val errorFlag: Ref.BooleanRef,
) : FlowCollector<DbsStreamEventV2> {

    /**
     * Handling an event never ends the stream by itself: failures become errors through emitError,
     * and collection then moves on to the next event.
     */
    override suspend fun emit(value: DbsStreamEventV2) {
        // Kept outside the try block so the catch block can still describe the event that failed.
        val ev = value
        try {
            // When an answer chunk is relayed, its send waits until the channel accepts it. This
            // keeps chunks in the same order as the events.
            when (ev) {
                is DbsStreamEventV2.TextDelta ->
                    scope.send(StreamChunk.AnswerChunk(ev.text))

                is DbsStreamEventV2.ReasoningDelta ->
                    if (ev.summary.isNotEmpty()) scope.send(StreamChunk.ContentChunk(ev.summary ))

                is DbsStreamEventV2.Assistant -> {
                    // Media ids that carry no bytes are reported as an error; the message is
                    // still hydrated afterwards.
                    val missing = converter.missingStoredMediaIds(ev)
                    // The error goes out before the hydrated message is stored, so consumers see
                    // the missing ids before the result is set.
                    if (missing.isNotEmpty()) {
                        // Raising this error does not skip hydration. The answer is still
                        // captured, and the listed media are left out.
                        StreamChatProducer2.emitError(
                            errorFlag,
                            scope,
                            RuntimeException(
                                "the answer refers to media that it carries no bytes for, " +
                                        "which are left out: $missing"
                            )
                        )
                    }
                    // The server's answer body, hydrated into a full message and captured by reference.
                    resultRef.element = converter.hydrateAssistantMessage(request, ev)
                }

                is DbsStreamEventV2.Done -> { /* turn complete */
                }

                is DbsStreamEventV2.Error ->
                    StreamChatProducer2.emitError(
                        errorFlag,
                        scope,
                        RuntimeException(
                            "streaming error: ${ev.message}"
                        )
                    )

                is DbsStreamEventV2.ErrorInvalidModel ->
                    StreamChatProducer2.emitError(
                        errorFlag,
                        scope,
                        RuntimeException(
                            "invalid model [${modelConfig.requireModel()}]"
                        )
                    )

                is DbsStreamEventV2.ErrorNoUsableLicense ->
                    StreamChatProducer2.emitError(
                        errorFlag,
                        scope,
                        RuntimeException("no license associated with the API key")
                    )

                is DbsStreamEventV2.ErrorRequestTooLarge ->
                    StreamChatProducer2.emitError(
                        errorFlag,
                        scope,
                        RuntimeException("request too large")
                    )
            }
        } catch (ce: CancellationException) {
            // Cancellation is not an event failure: let it propagate.
            throw ce
        } catch (e: Exception) {
            // An Assistant event is named only as "the answer" rather than printed whole; any
            // other event is put into the message as it is.
            StreamChatProducer2.emitError(
                errorFlag,
                scope,
                RuntimeException(
                    "failed to process event [${if (ev is DbsStreamEventV2.Assistant) "the answer" else ev}]",
                    e
                )
            )
        }
        // This runs after a handled failure too, so the downstream count of Units always matches
        // the number of upstream events.
        downstream.emit(Unit)
    }
}
