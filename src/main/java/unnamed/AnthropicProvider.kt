/*
 * Streams one chat turn from Anthropic's Messages endpoint and turns it into the program's
 * commands. queryItems builds the request in chatFlow, runs it under retryFlow with an origin
 * checker, and collects the streamed lines with a UsageCollector that shares an accumulator, a
 * stop flag and a usage holder with this class. Text and thinking deltas go out as chunks as they
 * arrive, while the accumulated content blocks become one assistant message once the stream ends
 * or fails. loadChildren lists model ids from the same base URL with the same headers.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest
import com.alravia.common_ai.provider.impl.anthropic.http.ClaudeUsage
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.header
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Anthropic's Messages API with streamed (named) events, read through [stream]: [UsageCollector] hands each event to
 * [processEvent], which streams the text and fills an [AnthropicStreamAccumulator].
 */
class AnthropicProvider(
    private val baseUrl: String = "https://api.anthropic.com",
    eventFlows: SseEventFlows,
    private val client: HttpClientProvider,
    internal val json: Json,
    private val settings: Clock2,
) : ItemSource2 {
    val name = "Anthropic"

    override fun toString() = name

    /**
     * The reasoning choices offered: off and three vendor levels, each named by a key of
     * thinkingBudgets so chatFlow finds its budget.
     */
    override val items: List<TextFilter> = listOf(OffSetting, VendorReasoningLevel("low"), VendorReasoningLevel("medium"), VendorReasoningLevel("high"))

    /** The model list can be shown once both an API key and a model are set. */
    override fun hasChildren(config: AiProviderConfig): Boolean = config.apiKey != null && config.model != null

    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> =
        channelFlow {
            // Without a model the origin is AiOrigin.unknownOrigin; the same origin tags the final
            // message and feeds the checker.
            val origin = originOf(config)
            val accumulator = AnthropicStreamAccumulator()
            // A mutable holder handed to the collector and read after collection ends; it stays
            // null when no usage was stored, and then the message carries no usage.
            val usage = Ref.ObjectRef<ClaudeUsage?>()
            try {
                // The system messages are left out here because chatFlow sends them joined in the
                // request's own system field.
                val chatable = getNonSystemMessages(conversation)
                retryFlow(chatable, OriginChecker.forOrigin(origin)) { checker ->
                    chatFlow(config, conversation, chatable, tools, checker)
                }.collect(UsageCollector(this@AnthropicProvider, this, accumulator, DirtyFlag(), usage))
            } catch (e: CancellationException) {
                // java.util.concurrent.CancellationException is itself an Exception, so this catch
                // must come before the general one or a cancelled flow would be reported as an
                // error.
                throw e
            } catch (e: Exception) {
                // Other failures become an ErrorEvent instead of failing the flow, so the message
                // and completion below are still sent.
                send(ErrorEvent(e))
            }
            // The message and the completion follow a failure too, with what was streamed before it.
            val aiUsage = usage.element?.let(::toAiUsage)
            send(
                MessageEvent(
                    AiMessage.Assistant(
                        parts = accumulator.content.map(::toPart),
                        origin = origin,
                        finish = accumulator.finish,
                        usage = aiUsage,
                        createdAt = Instant.fromEpochMilliseconds(settings.now()),
                    ),
                ),
            )
            // The completion carries the same usage as the message.
            send(CompletionResult(aiUsage, false))
        }

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        // A configured endpointUrl replaces baseUrl for both this call and chatFlow.
        val response = client.httpClient.get("${config.endpointUrl ?: baseUrl}/v1/models") {
            // A non-success status throws here rather than reaching the model-id parser.
            expectSuccess = true
            header("x-api-key", config.requireApiKey())
            header("anthropic-version", API_VERSION)
        }
        return ModelIdsCoroutine(this).parseModelIds(response)
    }

    /** A line that does not parse is reported and skipped; the stream goes on. */
    internal suspend fun parseEvent(raw: String, scope: ProducerScope<Command>): AnthropicEvent? =
        try {
            // Trimmed so surrounding whitespace or line ends do not fail decoding.
            json.decodeFromString<AnthropicEvent>(raw.trim())
        } catch (e: Exception) {
            // The raw line is shortened by ellipsize before it goes into the message.
            scope.send(ErrorEvent(RuntimeException("failed to parse Anthropic event [${ellipsize(raw)}]", e)))
            null
        }

    /**
     * Folds one event into [accumulator] and streams its text; [stopped] is raised by the
     * message's end. An error event fails the stream.
     */
    internal suspend fun processEvent(
        scope: ProducerScope<Command>,
        event: AnthropicEvent,
        accumulator: AnthropicStreamAccumulator,
        stopped: DirtyFlag,
    ) {
        // Block events need an index; one that arrives without it changes nothing.
        val index = event.index
        // Event types not listed here fall through and change nothing.
        when (event.type) {
            "content_block_start" -> if (index != null && event.content_block != null) accumulator.putBlock(index, event.content_block)
            "content_block_delta" -> event.delta?.let { delta ->
                if (index != null) accumulator.applyDelta(index, delta)
                // Answer text and thinking text go out as different chunk kinds; an empty delta
                // sends neither.
                delta.text?.takeIf { it.isNotEmpty() }?.let { scope.send(AnswerChunk(it)) }
                delta.thinking?.takeIf { it.isNotEmpty() }?.let { scope.send(ContentChunk(it)) }
            }
            "content_block_stop" -> if (index != null) accumulator.closeBlock(index)
            "message_delta" -> event.delta?.stopReason?.let(accumulator::finish)
            "message_stop" -> stopped.request()
            "error" -> error("Anthropic stream error: ${event.error?.type}: ${event.error?.message}")
        }
    }

    /** Anthropic counts cache reads and writes apart from the uncached input. */
    private fun toAiUsage(usage: ClaudeUsage): AiUsage {
        val oneHour = usage.cacheCreation?.ephemeral_1h_input_tokens ?: 0
        // When the split is missing, the five-minute writes are the total minus the one-hour ones:
        // with no cacheCreation and a total of 1000, oneHour is 0 and fiveMinutes is 1000; with
        // only a one-hour count of 300 and a total of 1000, fiveMinutes is 700.
        val fiveMinutes = usage.cacheCreation?.ephemeral_5m_input_tokens ?: ((usage.cacheCreationInputTokens ?: 0) - oneHour)
        return AiUsage(
            uncachedInputTokens = usage.inputTokens ?: 0,
            cachedInputWriteFiveMinutesTokens = fiveMinutes,
            cachedInputWriteOneHourTokens = oneHour,
            cachedReadInputTokens = usage.cacheReadInputTokens ?: 0,
            outputTokens = usage.outputTokens ?: 0,
        )
    }

    /** A content block as an assistant part; blocks of other kinds are kept whole to be sent back. */
    private fun toPart(block: JsonObject): AssistantPart =
        when (block.stringOf("type")) {
            "text" -> Text(block.stringOf("text").orEmpty(), native = block)
            "tool_use" -> ToolCall(block.stringOf("id").orEmpty(), block.stringOf("name").orEmpty(), block["input"]?.toString().blankToBraces(), native = block)
            "thinking" -> Reasoning(block.stringOf("thinking"), null, native = block)
            else -> Opaque(block)
        }

    /**
     * A missing key, a nested object or a JSON null gives null.
     */
    private fun JsonObject.stringOf(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun originOf(config: AiProviderConfig): AiOrigin {
        val model = config.model ?: return AiOrigin.unknownOrigin
        return AiOrigin(providerId = name, replayScope = config.replayScope, model = model)
    }

    private fun chatFlow(
        config: AiProviderConfig,
        conversation: ConversationStore,
        chatable: List<AiMessage>,
        tools: List<AiToolSpec>,
        checker: OriginChecker,
    ): Flow<String> {
        val reasoning = config.reasoning
        // max_tokens caps each answer, and a thinking budget must fit under it; for example "high"
        // asks for 16384 of the 32000.
        val request = AnthropicRequest(
            model = config.requireModel(),
            stream = true,
            max_tokens = MAX_TOKENS,
            system = joinSystemMessages(conversation),
            messages = AnthropicMessageMapper(name, conversation).mapMessages(chatable, checker),
            thinking = when (reasoning) {
                // The default setting omits the thinking field, leaving the choice to the API.
                DefaultSetting -> null
                OffSetting -> AnthropicRequest.AnthropicThinking("disabled")
                is VendorReasoningLevel -> AnthropicRequest.AnthropicThinking("enabled", budget_tokens = thinkingBudgets[reasoning.vendorValue] ?: DEFAULT_BUDGET)
            },
            tools = tools.map { AnthropicRequest.AnthropicTool(it.name, it.description, it.inputSchema) }.ifEmpty { null },
            cache_control = AnthropicRequest.AnthropicCacheControl("ephemeral"),
        )
        // The request is posted and its streamed body comes back as a flow of lines for retryFlow
        // to collect.
        return client.stream {
            method = HttpMethod.Post
            url("${config.endpointUrl ?: baseUrl}/v1/messages")
            header("x-api-key", config.requireApiKey())
            header("anthropic-version", API_VERSION)
            contentType(ContentType.Application.Json)
            setBody(request)
        }
    }

    companion object {
        /**
         * Sent as the anthropic-version header by both the model list and the message stream.
         */
        private const val API_VERSION = "2023-06-01"
        private const val MAX_TOKENS = 32000

        // Thinking budgets in tokens, below MAX_TOKENS so the answer keeps room.
        private const val DEFAULT_BUDGET = 8192
        /**
         * A vendor value missing from this map falls back to DEFAULT_BUDGET, so "medium" and any
         * unknown level both get 8192.
         */
        private val thinkingBudgets = mapOf("low" to 2048, "medium" to DEFAULT_BUDGET, "high" to 16384)
    }
}
