/*
 * Streams a chat reply from an Ollama server and lists the models it has installed, serving both
 * through ItemSource2. queryItems builds a request with buildChatRequest and has streamChat post
 * it as newline-delimited JSON, wrapped in retryFlow. Each non-blank line is decoded into an
 * OllamaEvent and handed to OllamaEventCollector, which fills a shared OllamaMessageAccumulator.
 * Unless the flow is cancelled, the accumulated parts are then sent as one assistant message,
 * followed by a CompletionResult. loadChildren reads /api/tags separately to list the model names.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatRequest
import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import com.alravia.common_ai.provider.impl.ollama.http.OllamaModelsResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlin.time.Instant

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

class OllamaProvider(
    private val transport: SseEventFlows,
    private val clientProvider: HttpClientProvider,
    private val json: Json,
    private val clock: Clock2,
) : ItemSource2 {

    override fun toString(): String = providerName
    val providerName: String = "Ollama"
    private val websiteUrl: String = "https://ollama.com"
    private val libraryUrl: String = "https://ollama.com/library"
    private val description: String = "Can run locally"
    private val htmlDescription: String = "<html>Ollama can be <a href='https://ollama.com/'>installed</a> locally."


    /**
     * The only mode offered is OffSetting, so items holds exactly one entry.
     */
    private val supportedModes: List<TextFilter> =
        listOf(OffSetting)

    override val items: List<TextFilter> get() = supportedModes

    /**
     * True only when both the endpoint and the model are set. Either being null makes this false.
     */
    override fun hasChildren(config: AiProviderConfig): Boolean =
        config.endpointUrl != null && config.model != null

    override suspend fun queryItems(
        config: AiProviderConfig,
        conversation: ConversationStore,
        tools: List<AiToolSpec>,
    ): Flow<Command> = channelFlow<Command> {
        // Created outside the try, so output gathered before a failure still reaches the final
        // assistant message.
        val accumulator = OllamaMessageAccumulator(conversation)
        try {
            val flow = retryFlow(
                conversation.messages,
                OriginChecker.forOrigin(createOrigin(config)),
            ) { originChecker -> streamChat(config, conversation, originChecker, tools) }
            flow
                .filter { it.isNotBlank() }
                .mapNotNull { parseEvent(it, this@channelFlow) }
                .collect(OllamaEventCollector(accumulator, this@channelFlow, this@OllamaProvider))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an ErrorEvent, and execution falls through to emit the
            // partial message.
            send(ErrorEvent(e))
        }

        // Sent even when no event arrived. In that case the message holds whatever the empty
        // accumulator yields.
        send(
            MessageEvent(
                AiMessage.Assistant(
                    parts = accumulator.toParts(),
                    origin = createOrigin(config),
                    finish = accumulator.buildFinish(),
                    null,
                    createdAt = Instant.fromEpochMilliseconds(clock.now())
                )
            )
        )
        // Always the last item the flow emits on normal completion or after an error.
        send(CompletionResult(null, false))
    }

    private fun streamChat(
        config: AiProviderConfig,
        conversation: ConversationStore,
        originChecker: OriginChecker,
        tools: List<AiToolSpec>,
    ): Flow<String> {
        val url = config.requireEndpointUrl() + "/api/chat"
        val request = buildChatRequest(
            conversation,
            config.requireModel(),
            stream = true,
            think = config.reasoning,
            originChecker = originChecker,
            tools = tools,
        )
        // Ollama answers with JSON lines, one event a line, not with server-sent events.
        return channelFlow {
            // The producer reads the response body line by line into this channel.
            // configureChatRequest shapes each request it sends.
            NdjsonStreamProducer(clientProvider) { configureChatRequest(url, request, it) }.runSuspend(this)
        }
    }

    private fun createOrigin(config: AiProviderConfig): AiOrigin =
        config.model?.let {
            AiOrigin(
                providerId = providerName,
                replayScope = null,
                model = it,
            )
        } ?: AiOrigin.unknownOrigin

    private suspend fun parseEvent(raw: String, scope: ProducerScope<Command>): OllamaEvent? =
        try {
            // Trimming drops surrounding whitespace, such as a trailing carriage return, before
            // decoding.
            json.decodeFromString<OllamaEvent>(raw.trim())
        } catch (e: Exception) {
            // A bad line is reported with a shortened copy of its text, and the stream continues.
            // Returning null lets mapNotNull skip the line.
            scope.send(ErrorEvent(RuntimeException("failed to parse Ollama event [" + ellipsize(raw) + "]", e)))
            null
        }

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val client = clientProvider.httpClient
        val url = config.requireEndpointUrl() + "/api/tags"
        val response: OllamaModelsResponse = client.get(url) { expectSuccess = true }.body()
        // Model names are sorted alphabetically, whatever order the server returns them in.
        return response.models.map { it.name }.sorted()
    }

    private fun buildChatRequest(
        conversation: ConversationStore,
        model: String,
        stream: Boolean,
        think: TextFilter,
        originChecker: OriginChecker,
        tools: List<AiToolSpec>,
    ): OllamaChatRequest {
        // DefaultSetting leaves think out of the request, and OffSetting sends false. A vendor
        // level sends its own value.
        val providerThink: JsonPrimitive? = when (think) {
            DefaultSetting -> null
            OffSetting -> JsonPrimitive(false)
            is VendorReasoningLevel -> JsonPrimitive(think.vendorValue)
        }

        // Delegation to the Ollama-specific converter
        val converter = OllamaChatConverter(
            context = conversation,
            model = providerName,
            json = json
        )

        // The originChecker decides how earlier messages are converted for this request.
        val providerMessages = converter.convert(originChecker)

        // Delegation to tool mapper
        val providerTools = tools.toChatCompletionsTools()
        return OllamaChatRequest(
            model = model,
            messages = providerMessages,
            stream = stream,
            think = providerThink,
            tools = providerTools,
        )
    }


    /**
     * Image payloads are replaced by their lengths so the text stays short. For example, two
     * images of 1024 and 50 characters appear as "1024 characters" and "50 characters", and the
     * text ends with "2 image(s)".
     */
    internal fun describeEvent(event: OllamaEvent): String {
        val message = event.message
        val images = message?.images
        if (message != null && images != null) {
            val imageDescriptions = images.map { "${it.length} characters" }
            val eventDescription = event.copy(message = message.copy(images = imageDescriptions)).toString()
            return "$eventDescription, whose message holds ${images.size} image(s)"
        }
        return event.toString()
    }

    /**
     * Sets up a POST to the chat URL with the request serialized as a JSON body.
     */
    private fun configureChatRequest(url: String, request: OllamaChatRequest, builder: HttpRequestBuilder) {
        builder.method = HttpMethod.Post
        builder.url(url)
        builder.contentType(ContentType.Application.Json)
        builder.setBody(request)
    }
}
