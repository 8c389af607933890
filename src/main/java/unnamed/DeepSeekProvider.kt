/*
 * Streams a DeepSeek chat completion as a flow of commands and lists the account's models.
 * queryItems builds a request from the config, conversation and tools, posts it through eventFlows
 * inside retryFlow, and feeds the raw events through TransformingFlow. DeepSeekUsageCollector
 * writes into a shared ToolCallAccumulator and usage reference while the stream runs. Once the
 * stream ends, successfully or not, the assembled parts and usage are sent as one assistant
 * message, followed by a completion result. parseEvent and toAiUsage are internal helpers that the
 * collaborators call back into.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse
import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.time.Instant
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json

/**
 * DeepSeek speaks Chat Completions with streamed events; [TransformingFlow] parses them,
 * [DeepSeekUsageCollector] streams the text and [ToolCallAccumulator] assembles the answer.
 */
class DeepSeekProvider(
    private val baseUrl: String = "https://api.deepseek.com",
    private val eventFlows: SseEventFlows,
    private val client: HttpClientProvider,
    private val json: Json,
    private val settings: Clock2,
) : ItemSource2 {
    val name = "DeepSeek"

    override fun toString() = name

    /**
     * The reasoning choices offered for this provider: off, or the vendor level "high"; chatFlow
     * maps each of them to the request's thinking fields.
     */
    override val items: List<TextFilter> = listOf(OffSetting, VendorReasoningLevel("high"))

    /** The model list can be shown once both an API key and a model are set. */
    override fun hasChildren(config: AiProviderConfig): Boolean = config.apiKey != null && config.model != null

    /**
     * The accumulator and usage holder live for one call and are shared with the collector, which
     * fills them as events arrive, so the final message can be built after collection stops.
     */
    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> =
        channelFlow {
            val origin = originOf(config)
            val accumulator = ToolCallAccumulator()
            // An ObjectRef so the collector can replace the value and this scope reads the latest
            // one; it stays null if no event carried usage.
            val usage = Ref.ObjectRef<AiUsage?>()
            try {
                // Each attempt gets its own checker from retryFlow and builds a fresh request with
                // it, so a retry maps the conversation anew.
                val events = retryFlow(conversation.messages, OriginChecker.forOrigin(origin)) { checker ->
                    chatFlow(config, conversation, tools, checker)
                }.dropDone()
                TransformingFlow(events, this@DeepSeekProvider, this)
                    .collect(DeepSeekUsageCollector(this@DeepSeekProvider, this, accumulator, usage))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the flow stops instead of reporting an error and
                // sending a final message.
                throw e
            } catch (e: Exception) {
                send(ErrorEvent(e))
            }
            // The message and the completion follow a failure too, with what was assembled before it.
            send(
                MessageEvent(
                    AiMessage.Assistant(
                        parts = accumulator.buildParts(),
                        origin = origin,
                        finish = accumulator.buildFinish(),
                        usage = usage.element,
                        createdAt = Instant.fromEpochMilliseconds(settings.now()),
                    ),
                ),
            )
            send(CompletionResult(usage.element, false))
        }

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val response = client.httpClient.request("$baseUrl/models") {
            expectSuccess = true
            header("Authorization", "Bearer ${config.requireApiKey()}")
            method = HttpMethod.Get
        }
        // expectSuccess makes a non-2xx response throw before the body is read; the model ids come
        // back sorted alphabetically.
        return json.decodeFromString<DeepseekModelsResponse>(response.body<String>()).data.map { it.id }.sorted()
    }

    /** A line that does not parse is reported and skipped; the stream goes on. */
    internal suspend fun parseEvent(raw: String, scope: ProducerScope<Command>): StreamingDeepSeekEvent? =
        try {
            // Surrounding whitespace, such as a trailing newline from the SSE line, is trimmed
            // before decoding.
            json.decodeFromString<StreamingDeepSeekEvent>(raw.trim())
        } catch (e: Exception) {
            scope.send(ErrorEvent(RuntimeException("failed to parse DeepSeek event [${ellipsize(raw)}]", e)))
            null
        }

    /** DeepSeek reports the cache hits and misses of the prompt apart; it writes no cache that costs. */
    internal fun toAiUsage(event: StreamingDeepSeekEvent): AiUsage? =
        event.usage?.let { usage ->
            AiUsage(
                uncachedInputTokens = usage.prompt_cache_miss_tokens,
                cachedInputWriteFiveMinutesTokens = 0,
                cachedInputWriteOneHourTokens = 0,
                cachedReadInputTokens = usage.prompt_cache_hit_tokens,
                outputTokens = usage.completion_tokens,
            )
        }

    private fun originOf(config: AiProviderConfig): AiOrigin {
        // Without a model the origin is the unknown one, so the final message can still be built;
        // the request itself fails later in requireModel.
        val model = config.model ?: return AiOrigin.unknownOrigin
        return AiOrigin(providerId = name, replayScope = config.replayScope, model = model)
    }

    private fun chatFlow(
        config: AiProviderConfig,
        conversation: ConversationStore,
        tools: List<AiToolSpec>,
        checker: OriginChecker,
    ): Flow<String> {
        val reasoning = config.reasoning
        val request = DeepseekRequest(
            model = config.requireModel(),
            stream = true,
            messages = DeepseekMessageMapper(name, conversation).map(checker),
            thinking = when (reasoning) {
                // DefaultSetting omits the thinking field entirely. With
                // VendorReasoningLevel("high"), thinking is "enabled" and reasoning_effort is
                // "high"; with OffSetting, thinking is "disabled" and no effort is sent.
                DefaultSetting -> null
                OffSetting -> DeepseekRequest.DeepseekThinking("disabled")
                is VendorReasoningLevel -> DeepseekRequest.DeepseekThinking("enabled")
            },
            reasoning_effort = (reasoning as? VendorReasoningLevel)?.vendorValue,
            tools = tools.toChatCompletionsTools(),
        )
        return eventFlows.streamRawEvents {
            method = HttpMethod.Post
            url("${config.endpointUrl ?: baseUrl}/chat/completions")
            header("Authorization", "Bearer ${config.requireApiKey()}")
            contentType(ContentType.Application.Json)
            setBody(request)
        }
    }
}
