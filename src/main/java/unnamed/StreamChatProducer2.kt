/*
 * Runs one streaming chat request and relays it as commands on a producer channel. runProducer
 * builds the request, streams raw lines with configureRequest setting up the HTTP call, and passes
 * each parsed line to handleEvent. handleEvent sends text and reasoning chunks, captures the
 * hydrated answer and reports errors. Unless the coroutine is cancelled, the producer ends by
 * sending any errors first, then one MessageEvent, then one CompletionResult.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2
import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2
import com.alravia.common_ai.tool.AiToolSpec
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Instant
import kotlinx.coroutines.channels.ProducerScope

internal class StreamChatProducer2(
    private val provider: SubscriptionAiProvider,
    private val conversation: ConversationStore,
    private val settings: AiProviderConfig,
    private val tools: List<AiToolSpec>,
) {
    suspend fun produce(scope: ProducerScope<Command>) = scope.runProducer()

    private suspend fun ProducerScope<Command>.runProducer() {
        // Overwritten by each Assistant event, so if several arrive, the last one is the message
        // sent at the end.
        var assistant: AiMessage.Assistant? = null
        // Set by every sendError call, including those made while handling the events.
        var terminalErrorSent = false

        suspend fun sendError(error: Exception) {
            terminalErrorSent = true
            send(ErrorEvent(error))
        }

        try {
            // Failures while building the request or reading the model happen inside the try and
            // become error events instead of escaping.
            val request = provider.buildChatRequest(conversation, settings.requireModel(), tools)
            provider.logger.streamRawEvents { configureRequest(provider, settings, request, this) }
                .collect { line ->
                    // A line that names an unknown event, or that cannot be decoded, gives no event.
                    val event = provider.parseEvent(line) { sendError(it) } ?: return@collect
                    handleEvent(event, { assistant = it }) { sendError(it) }
                }
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates; in that case
            // neither the final message nor the completion result is sent.
            throw cause
        } catch (cause: CodeEditorException) {
            sendError(provider.withUpdateHint(cause))
        } catch (cause: Exception) {
            sendError(cause)
        }
        // A missing answer is reported only if nothing was reported yet; for example, a stream
        // that sent only an Error event yields that error and not this one as well.
        if (assistant == null && !terminalErrorSent) {
            sendError(RuntimeException("the stream ended before the answer arrived"))
        }
        // Without an answer an empty message is still sent, stamped with the provider clock, so a
        // MessageEvent still precedes the CompletionResult.
        val finalMessage = assistant ?: AiMessage.Assistant(
            parts = emptyList(),
            origin = provider.toAiOrigin(settings),
            finish = null,
            usage = null,
            createdAt = Instant.fromEpochMilliseconds(provider.clock.now()),
        )
        send(MessageEvent(finalMessage))
        // limitReached is always false here; usage comes from the answer and is null for the empty
        // fallback.
        send(CompletionResult(usage = finalMessage.usage, limitReached = false))
    }

    /**
     * Relays one event: deltas as chunks, the answer hydrated into [onAssistant], errors through
     * [sendError]. Handling an event never ends the stream by itself.
     */
    private suspend fun ProducerScope<Command>.handleEvent(
        event: DbsStreamEventV2,
        onAssistant: (AiMessage.Assistant) -> Unit,
        sendError: suspend (Exception) -> Unit,
    ) {
        try {
            // Empty reasoning deltas are dropped, while text deltas are forwarded as they are.
            when (event) {
                is DbsStreamEventV2.TextDelta -> send(AnswerChunk(event.text))
                is DbsStreamEventV2.ReasoningDelta -> if (event.text.isNotEmpty()) send(ContentChunk(event.text))
                is DbsStreamEventV2.Assistant -> {
                    // Media ids that carry no bytes are reported; the message is still hydrated,
                    // without them.
                    val missing = provider.missingStoredMediaIds(event)
                    if (missing.isNotEmpty()) {
                        sendError(RuntimeException("the answer refers to media that it carries no bytes for, which are left out: $missing"))
                    }
                    // If hydration throws, the catch below reports it and the answer stays unset,
                    // so the producer later sends the empty fallback without a second
                    // missing-answer error.
                    onAssistant(provider.hydrateAssistantMessage(conversation, event))
                }
                // The turn is complete; the answer came before.
                DbsStreamEventV2.Done -> Unit
                is DbsStreamEventV2.Error -> sendError(RuntimeException("streaming error: ${event.message}"))
                DbsStreamEventV2.ErrorInvalidModel -> sendError(RuntimeException("invalid model [${settings.requireModel()}]"))
                DbsStreamEventV2.ErrorNoUsableLicense -> sendError(RuntimeException("no license associated with the API key"))
                DbsStreamEventV2.ErrorRequestTooLarge -> sendError(RuntimeException("request too large"))
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            // The answer is named only as "the answer" rather than printed whole.
            sendError(RuntimeException("failed to process event [${if (event is DbsStreamEventV2.Assistant) "the answer" else event}]", e))
        }
    }

    /**
     * Configures the HTTP call as a JSON POST carrying the API key; the body is the request built
     * in runProducer.
     */
    private fun configureRequest(
        provider: SubscriptionAiProvider,
        settings: AiProviderConfig,
        request: DbsChatStreamRequestV2,
        builder: HttpRequestBuilder,
    ) {
        builder.method = HttpMethod.Post
        builder.url(provider.chatUrl)
        builder.header("X-API-Key", settings.requireApiKey())
        builder.contentType(ContentType.Application.Json)
        builder.setBody(request)
    }
}
