/*
 * Streams one Anthropic Messages API reply into a ProducerScope of AiStreamEvent values. produce
 * builds the request from the conversation's non-system messages and runs it through retryFlow
 * with an OriginChecker for this provider and config. Each received AnthropicEvent goes to an
 * AnthropicStreamAccumulator, whose deltas are forwarded as StreamDelta while the latest usage is
 * kept. A failure other than cancellation becomes one StreamError, after which the accumulated
 * content still goes out as a StreamComplete, followed by StreamUsage.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlinx.coroutines.channels.ProducerScope

private class AnthropicStreamProducer(
    private val provider: AnthropicProvider,
    private val config: AiProviderConfig,
    private val conversation: ConversationStore,
    private val currentMessages: List<AiMessage>,
) {

    /**
     * Event order is zero or more StreamDelta, at most one StreamError, then one StreamComplete
     * and one StreamUsage; cancellation is rethrown and skips the last two.
     */
    suspend fun produce(scope: ProducerScope<AiStreamEvent>) {
        // Computed before the try so the final assistant message is stamped with it even when the
        // request fails.
        val origin = AnthropicProvider.origin(provider, config)
        val accumulator = AnthropicStreamAccumulator()
        var completionAnnounced = DirtyFlag()
        // Holds the last non-null usage any event carried; stays null when none did, making
        // aiUsage null too.
        var usage: AnthropicEvent.ClaudeUsage? = null
        try {
            val model =
                config.model
            val chatable = getNonSystemMessages(conversation)
            val mapper =
                AnthropicMessageMapper(
                    provider.displayName,
                    conversation
                )
            // The request is built inside the lambda from the checker it receives, so messages are
            // mapped again each time retryFlow invokes it.
            retryFlow(
                chatable,
                OriginChecker.forOrigin(origin)
            ) { checker ->
                    provider.buildRequest(
                        conversation,
                        mapper.mapMessages(
                            chatable,
                            checker
                        ),
                        model,
                        stream = false,
                        reasoning = config.reasoning,
                        messages = currentMessages,
                    )
                                .let { request ->
                                    provider.httpClientProvider
                                        .stream {
                                            method = HttpMethod.Post
                                            // config.endpointUrl, when set, replaces
                                            // provider.baseUrl, and /v1/messages is appended to
                                            // whichever is used.
                                            url(
                                                "${
                                                    config.endpointUrl ?: provider.baseUrl
                                                }/v1/messages"
                                            )
                                            header(
                                                "x-api-key",
                                                config.apiKey
                                            )
                                            header(
                                                "anthropic-version",
                                                "2023-06-01"
                                            )
                                            contentType(ContentType.Application.Json)
                                            setBody(request)
                                        }
                            }
            }
                .collect { response ->
                    val step =
                        accumulator.process(response)
                    step.event?.let { scope.send(StreamDelta(it)) }
                    if (step.markCompletion) completionAnnounced()
                    if (step.usage != null) {
                        usage =
                            step.usage
                    }
                    // A server StreamError is turned into an exception after its step is
                    // processed, so the catch below reports it; the text is "type: message", or
                    // just the message when the type is empty.
                    if (response is AnthropicEvent.StreamError) {
                        error(
                            "Anthropic stream error: ${
                                if (response.error.type.isNotEmpty()) "${ response.error.type}: ${ response.error.message}" else  response.error.message
                            }"
                        )
                    }
                }
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not reported as a stream error and no completion events
            // follow.
            throw e
        } catch (e: Exception) {
            // An error ends collection but not the producer: the partial content gathered so far
            // still goes out below.
            scope.send(StreamError(e))
        }

        val aiUsage: AiUsage? = usage?.let { provider.usage(it) }
        val assistant =
            AiMessage.Assistant(
                content = accumulator.buildContent(),
                origin = origin,
                finishReason = accumulator.finish,
                usage = aiUsage,
                responseTime = Instant.fromEpochMilliseconds(
                    provider.eventMapper.nowMillis()
                ),
            )
        scope.send(
            StreamComplete(
                assistant
            )
        )
        scope.send(
            StreamUsage(
                aiUsage,
                false,
            )
        )
    }


}
