/*
 * Streams chat completions from Mistral's HTTP API and turns them into a flow of Command events,
 * and lists the models that support chat. In queryItems, retryFlow repeatedly calls chatFlow,
 * which builds a request with buildRequest and streams raw events through credentials. Each raw
 * text is decoded by parseEvent and handed to MistralEventCollector, which fills a
 * MistralMessageAccumulator and reports usage through a callback. Once the stream ends or fails, a
 * single assistant MessageEvent is built from the accumulator, followed by a CompletionResult.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent
import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse
import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.client.plugins.expectSuccess
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json
import kotlin.time.Instant
import java.util.concurrent.CancellationException

class MistralProvider(
    private val baseUrl: String = "https://api.mistral.ai",
    private val credentials: SseEventFlows,
    private val clientProvider: HttpClientProvider,
    private val json: Json,
    private val clock: Clock2,
) : ItemSource2 {

    override fun toString() = name
    val name = "Mistral"
    private val docsUrl = "https://www.mistral.ai/docs"
    private val modelsUrl = "https://www.mistral.ai/docs/models"
    private val deployment = "Cloud"
    private val description = """<html>Requires an account at <a href='https://www.mistral.ai/'>Mistral</a>"""

    /**
     * Only these two reasoning options are advertised; reasoningEffortOf turns them into the
     * "none" and "high" effort strings.
     */
    private val capabilities: List<TextFilter> = listOf(OffSetting, VendorReasoningLevel( "high"))
    override val items: List<TextFilter> get() = capabilities

    override suspend fun queryItems(
        config: AiProviderConfig,
        conversation: ConversationStore,
        tools: List<AiToolSpec>,
    ): Flow<Command> =
        channelFlow {
            // The origin is computed before the try so the final assistant message carries it even
            // when the request fails.
            val origin = originOf(config)
            val accumulator = MistralMessageAccumulator()
            var usage: AiUsage? = null

            try {
                val options = OriginChecker.forOrigin( origin)
                // The lambda's argument is the options value, passed to chatFlow, so every attempt
                // builds its own request and stream.
                retryFlow( conversation.messages, options) {
                    chatFlow( conversation, config, tools, it)
                }
                    .dropDone()
                    .mapNotNull { parseEvent( it, this@channelFlow) }
                    .collect(MistralEventCollector(this@MistralProvider, this@channelFlow, accumulator) { usage = it })
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so the enclosing channelFlow can cancel; catching it as
                // an ordinary error would turn a cancel into an ErrorEvent.
                throw exception
            } catch (exception: Exception) {
                // Other failures are reported as an event instead of ending the flow, so execution
                // still reaches the final message below.
                send( ErrorEvent(exception))
            }

            // This runs after both success and failure, so the message holds whatever the
            // accumulator gathered before any error, which may be nothing.
            send(
                MessageEvent(
                    AiMessage.Assistant(
                        parts = accumulator.toMessages(),
                        origin = origin,
                        finish = accumulator.toAiFinish(),
                        usage = usage,
                        createdAt = Instant.fromEpochMilliseconds( clock.now()),
                    ),
                ),
            )
            send( CompletionResult(usage, false))
        }

    /**
     * Returns true only when both an API key and a model are set; a key alone is not enough.
     */
    override fun hasChildren(config: AiProviderConfig): Boolean =
        config.apiKey != null && config.model != null

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val response = clientProvider.httpClient.request("$baseUrl/v1/models") {
            // With expectSuccess set, a non-success status throws here instead of reaching the
            // JSON decoding.
            expectSuccess = true
            header("Authorization", "Bearer ${config.requireApiKey()}")
            method = HttpMethod.Get
        }
        // Keeps only models flagged for chat completion and returns their ids sorted, so ids b and
        // a with chat support, plus c without it, yield [a, b].
        return json.decodeFromString<MistralModelsResponse>(response.body<String>())
            .data
            .filter { it.capabilities.completion_chat }
            .map { it.id }
            .sorted()
    }

    private fun originOf( config: AiProviderConfig): AiOrigin {
        // Without a model there is nothing to identify the origin, so the shared unknown origin is
        // used.
        val model = config.model ?: return AiOrigin.unknownOrigin
        return AiOrigin(
            providerId = name,
            replayScope = config.replayScope,
            model = model,
        )
    }

    /**
     * A text that fails to decode is reported as an ErrorEvent and mapped to null, so mapNotNull
     * drops it and the stream keeps going.
     */
    private suspend fun parseEvent( text: String, scope: ProducerScope<Command>): MistralEvent? =
        try {
            json.decodeFromString<MistralEvent>(text.trim())
        } catch (exception: Exception) {
            scope.send( ErrorEvent(RuntimeException("failed to parse Mistral event [${ellipsize(text)}]", exception)))
            null
        }

    // Prompt tokens include the cached ones, so they are split into uncached and cached reads.
    internal fun usageOf( event: MistralEvent): AiUsage? =
        event.usage?.let { usage ->
            val cachedTokens = usage.prompt_tokens_details.cached_tokens
            // For example, 100 prompt tokens with 30 cached give 70 uncached and 30 cached reads;
            // both write counts are always 0.
            AiUsage(
                uncachedInputTokens = usage.prompt_tokens - cachedTokens,
                cachedInputWriteFiveMinutesTokens = 0,
                cachedInputWriteOneHourTokens = 0,
                cachedReadInputTokens = cachedTokens,
                outputTokens = usage.completion_tokens,
            )
        }

    private fun buildRequest(
        conversation: ConversationStore,
        model: String,
        options: OriginChecker,
        stream: Boolean,
        reasoningEffort: String?,
        tools: List<AiToolSpec>,
    ): MistralRequest =
        MistralRequest(
            model = model,
            stream = stream,
            messages = MistralMessageConverter(name, conversation, options).toMessages(),
            reasoning_effort = reasoningEffort,
            tools = tools.toChatCompletionsTools(),
        )

    /**
     * DefaultSetting leaves reasoning_effort null, OffSetting sends "none", and a vendor level
     * passes its own string through.
     */
    private fun reasoningEffortOf( reasoning: TextFilter): String? =
        when (reasoning) {
            DefaultSetting -> null
            OffSetting -> "none"
            is VendorReasoningLevel -> reasoning.vendorValue
        }

    private fun chatFlow(
        conversation: ConversationStore,
        config: AiProviderConfig,
        tools: List<AiToolSpec>,
        options: OriginChecker,
    ): Flow<String> {
        // The request body is always built with streaming turned on, because chatFlow consumes the
        // response as a flow of raw events.
        val request = buildRequest(
            conversation = conversation,
            model = config.requireModel(),
            options = options,
            stream = true,
            reasoningEffort = reasoningEffortOf( config.reasoning),
            tools = tools,
        )
        // Method, URL, bearer key, JSON content type and body are all set inside this builder for
        // the request credentials sends.
        return credentials.streamRawEvents {
            method = HttpMethod.Post
            url("$baseUrl/v1/chat/completions")
            header("Authorization", "Bearer ${config.requireApiKey()}")
            contentType(ContentType.Application.Json)
            setBody(request)
        }
    }
}
