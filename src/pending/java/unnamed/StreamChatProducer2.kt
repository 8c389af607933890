package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2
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
import kotlinx.coroutines.flow.collect

internal class StreamChatProducer2(
    private val provider: SubscriptionAiProvider,
    private val conversation: Conversation,
    private val settings: AiProviderConfig,
    private val messages: List<AiMessage>,
) {
    /**
     * Always ends by sending a MessageEvent and then a CompletionResult, even after an error.
     */
    suspend fun ProducerScope<MessageEvent>.runProducer() {
        var assistant: AiMessage.Assistant? = null
        // Set by every sendError call, including those made by the event filter and EventFlow.
        var terminalErrorSent = false

        suspend fun sendError(error: Exception) {
            terminalErrorSent = true
            send(ErrorEvent(error))
        }

        try {
            val request = provider.buildChatRequest(
                conversation = conversation,
                model = settings.requireModel(),
                messages = messages,
            )
            EventFlow(
                sseFlows = provider.logger.streamEvents {
                    configureRequest(provider, settings, request, it)
                }.UnknownEventFilter(provider = provider, sendError = ::sendError, scope = this),
                context = this,
                provider = provider,
                onAssistant = { assistant = it },
                conversation = conversation,
                settings = settings,
                sendError = ::sendError,
            ).collect()
        } catch (cause: CancellationException) {
            // Rethrown before the general Exception handler, which would otherwise catch
            // cancellation and report it as an error.
            throw cause
        } catch (cause: CodeEditorException) {
            sendError(error = provider.translateException(cause))
        } catch (cause: Exception) {
            sendError(error = cause)
        }
        // Guarantees the consumer sees an error when no answer arrived and nothing was reported
        // yet.
        if (assistant == null && !terminalErrorSent) {
            sendError(error = RuntimeException("the stream ended before the answer arrived"))
        }
        // The fallback is an empty message stamped from the provider clock's epoch milliseconds.
        val finalMessage = assistant ?: AiMessage.Assistant(
            parts = emptyList(),
            origin = provider.toAiOrigin(settings),
            finish = null,
            usage = null,
            createdAt = Instant.fromEpochMilliseconds(provider.clock.now()),
        )
        // These sends are outside the try, so a failure here propagates instead of becoming an
        // ErrorEvent.
        send(MessageEvent(finalMessage))
        send(
            CompletionResult(
                usage = finalMessage.usage,
                canUndo = false,
            ),
        )
    }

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
