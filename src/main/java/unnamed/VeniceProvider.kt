/*
 * Streams chat answers from the Venice service and lists its models. queryItems opens a channel
 * flow in which chatFlow posts a streamed Chat Completions request through eventFlows, wrapped by
 * retryFlow with an OriginChecker for the config's origin. The raw events are parsed by
 * VeniceEventFlow, which reports bad lines through parseEvent, and VeniceEventCollector gathers
 * them into a per-call MessageAssembler and usage reference. Once streaming ends or fails,
 * queryItems sends the assembled message and a completion. loadChildren fetches the model ids
 * separately.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse
import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest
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
 * Venice speaks Chat Completions with streamed events; [VeniceEventFlow] parses them and
 * [VeniceEventCollector] assembles the answer.
 */
class VeniceProvider(
    private val baseUrl: String = "https://api.venice.ai/api",
    private val eventFlows: SseEventFlows,
    private val client: HttpClientProvider,
    private val json: Json,
    private val settings: Clock2,
) : ItemSource2 {
    val name = "Venice"

    override fun toString() = name

    /**
     * The reasoning choices offered: OffSetting turns reasoning off in the request, and each
     * VendorReasoningLevel is sent as reasoning_effort by its vendor value.
     */
    override val items: List<TextFilter> = listOf(OffSetting, VendorReasoningLevel("low"), VendorReasoningLevel("medium"), VendorReasoningLevel("high"))

    /** The model list can be shown once both an API key and a model are set. */
    override fun hasChildren(config: AiProviderConfig): Boolean = config.apiKey != null && config.model != null

    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> =
        channelFlow {
            val origin = originOf(config)
            val assembler = MessageAssembler()
            // A mutable holder so the collector can set usage while events stream and the final
            // message and completion can read it afterwards; it stays null when no event carried
            // usage.
            val usage = Ref.ObjectRef<AiUsage?>()
            try {
                val events = retryFlow(conversation.messages, OriginChecker.forOrigin(origin)) { checker ->
                    chatFlow(config, conversation, tools, checker)
                }.dropDone()
                VeniceEventFlow(events, this@VeniceProvider, this)
                    .collect(VeniceEventCollector(this@VeniceProvider, this, assembler, usage))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled collection stops instead of being
                // reported as an ErrorEvent.
                throw e
            } catch (e: Exception) {
                send(ErrorEvent(e))
            }
            // The message and the completion follow a failure too, with what was assembled before it.
            send(MessageEvent(assembler.build(origin, usage.element, Instant.fromEpochMilliseconds(settings.now()))))
            send(CompletionResult(usage.element, false))
        }

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val response = client.httpClient.request("$baseUrl/v1/models") {
            // A non-success status throws here instead of an error body being decoded as a model
            // list.
            expectSuccess = true
            header("Authorization", "Bearer ${config.requireApiKey()}")
            method = HttpMethod.Get
        }
        // The ids are sorted so the list order does not follow the server's, e.g. ["b", "a"]
        // becomes ["a", "b"].
        return json.decodeFromString<VeniceModelsResponse>(response.body<String>()).data.map { it.id }.sorted()
    }

    /** A line that does not parse is reported and skipped; the stream goes on. */
    internal suspend fun parseEvent(raw: String, scope: ProducerScope<Command>): VeniceEvent? =
        try {
            json.decodeFromString<VeniceEvent>(raw.trim())
        } catch (e: Exception) {
            // The raw line goes into the message shortened by ellipsize; returning null lets the
            // event flow skip this line.
            scope.send(ErrorEvent(RuntimeException("failed to parse Venice event [${ellipsize(raw)}]", e)))
            null
        }

    /** Prompt tokens include the cached ones, so they are split into uncached and cached reads. */
    internal fun toAiUsage(event: VeniceEvent): AiUsage? =
        event.usage?.let { usage ->
            val cached = usage.prompt_tokens_details.cached_tokens
            // For example, 1000 prompt tokens with 400 cached give 600 uncached and 400 cached
            // reads; both cache-write counts are set to zero.
            AiUsage(
                uncachedInputTokens = usage.prompt_tokens - cached,
                cachedInputWriteFiveMinutesTokens = 0,
                cachedInputWriteOneHourTokens = 0,
                cachedReadInputTokens = cached,
                outputTokens = usage.completion_tokens,
            )
        }

    private fun originOf(config: AiProviderConfig): AiOrigin {
        // Without a model the origin is unknownOrigin rather than one scoped to a model.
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
        // Usage is requested in the stream so toAiUsage has counts to read. Only one reasoning
        // field is ever set: a VendorReasoningLevel gives reasoning_effort, OffSetting disables
        // reasoning, and any other setting leaves both null.
        val request = VeniceRequest(
            model = config.requireModel(),
            stream = true,
            stream_options = VeniceRequest.VeniceStreamOptions(include_usage = true),
            messages = OpenAiMessageConverter(name, conversation, checker).buildMessages(),
            temperature = config.temperature,
            reasoning_effort = (reasoning as? VendorReasoningLevel)?.vendorValue,
            reasoning = if (reasoning == OffSetting) VeniceRequest.VeniceReasoning(enabled = false) else null,
            tools = tools.toChatCompletionsTools(),
        )
        return eventFlows.streamRawEvents {
            method = HttpMethod.Post
            // An endpointUrl in the config replaces baseUrl for chat, but loadChildren always
            // lists models from baseUrl.
            url("${config.endpointUrl ?: baseUrl}/v1/chat/completions")
            header("Authorization", "Bearer ${config.requireApiKey()}")
            contentType(ContentType.Application.Json)
            setBody(request)
        }
    }
}
