/*
 * Connects a conversation store to a remote chat service behind the ItemSource2 interface.
 * queryItems hands this provider, the conversation, config and tools to a StreamChatProducer2
 * inside a channelFlow. The internal helpers cover the rest of a chat exchange: building the
 * outgoing request, parsing streamed event lines, turning assistant events back into stored
 * messages, and rewording a 404 error. Outgoing requests carry the messages plus every stored
 * media file, base64-encoded and keyed by file name. Incoming media travels the same way and is
 * decoded back into the conversation store.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.impl.subscription.http.AiModel
import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2
import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2

import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

import java.util.Base64

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.elementDescriptors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import kotlin.time.Instant

class SubscriptionAiProvider : ItemSource2 {
    val providerName = "Subscription"
    private val documentationUrl = "https://docs.acme.example/documentation/"
    private val docsUrl = "https://docs.acme.example/documentation/"
    private val attribution = "by Acme"
    /**
     * Never filled, so items always returns an empty list; model ids come from loadChildren
     * instead.
     */
    private val supportedModels: List<AiModel> = emptyList()

    private val baseUrl: String
    internal val logger: SseEventFlows
    private val httpClientProvider: HttpClientProvider
    private val json: Json
    internal val clock: Clock2

    constructor(
        baseUrl: String,
        logger: SseEventFlows,
        httpClientProvider: HttpClientProvider,
        json: Json,
        clock: Clock2,
    ) {
        this.baseUrl = baseUrl
        this.logger = logger
        this.httpClientProvider = httpClientProvider
        this.json = json
        this.clock = clock
    }

    /**
     * Returns the same text that toAiOrigin records as the provider id.
     */
    override fun toString(): String {
        return providerName
    }

    override val items: List<AiModel> get() {
        return supportedModels
    }

    override suspend fun queryItems(
        config: AiProviderConfig,
        conversation: ConversationStore,
        tools: List<AiToolSpec>,
    ): Flow<Command> {
        // channelFlow is cold, so nothing runs until the flow is collected, and each collection
        // builds a new producer.
        val events = channelFlow {
            StreamChatProducer2(this@SubscriptionAiProvider, conversation, config, tools).produce(this)
        }
        return events
    }

    internal fun toAiOrigin(config: AiProviderConfig): AiOrigin {
        // If no model is configured, the origin is unknownOrigin; otherwise it is the provider
        // name, a null middle field and the model.
        val model = config.model ?: return AiOrigin.unknownOrigin
        return AiOrigin(providerName, null, model)
    }

    internal fun buildChatRequest(conversation: ConversationStore, modelId: String, tools: List<AiToolSpec>): DbsChatStreamRequestV2 {
        // Messages are sanitized before media is collected, so media in a dropped part is not
        // encoded.
        val messages = conversation.messages.map { sanitizeMessage(it) }
        return DbsChatStreamRequestV2(
            conversationId = conversation.conversationId,
            modelId = modelId,
            messages = messages,
            media = encodeMediaSources(conversation, messages),
            tools = tools,
        )
    }

    private fun sanitizeMessage(message: AiMessage): AiMessage {
        // Only assistant messages whose origin names another provider are rewritten; this
        // provider's own messages keep their native data.
        if (message is AiMessage.Assistant && message.origin.providerId != providerName) {
            val assistantPart = message.parts.mapNotNull { sanitizePart(it) }
            return message.copy(parts = assistantPart)
        }
        return message
    }

    private fun sanitizePart(part: AssistantPart): AssistantPart? {
        // A thought part is dropped whatever its type. Reasoning and Opaque parts are always
        // dropped. Text, ToolCall and Media parts keep their content but lose native.
        if (part.isThought) return null
        return when (part) {
            is Reasoning -> null
            is Text -> part.copy(native = null)
            is ToolCall -> part.copy(native = null)
            is Media -> part.copy(native = null)
            is Opaque -> null
        }
    }

    private fun encodeMediaSources(conversation: ConversationStore, messages: List<AiMessage>): Map<String, String> {
        val enc = Base64.getEncoder()
        // distinct means a source used by several messages is loaded and encoded once. If two
        // different Stored sources share a fileName, associate keeps the later one.
        return messages
            .flatMap { collectMediaSources(it) }
            .distinct()
            .associate { source -> source.fileName to enc.encodeToString(conversation.loadMedia(source)) }
    }

    private fun collectMediaSources(message: AiMessage): List<MediaSource.Stored> {
        val parts: List<Media> = when (message) {
            is AiMessage.System -> emptyList()
            is AiMessage.User -> message.parts.filterIsInstance<Media>()
            is AiMessage.Assistant -> message.parts.filterIsInstance<Media>()
            is AiMessage.ToolResults -> message.results.flatMap { it.content.filterIsInstance<Media>() }
        }
        // Only Stored sources are sent; media with any other kind of source is not included in the
        // map.
        return parts.map { it.source }.filterIsInstance<MediaSource.Stored>()
    }

    internal fun hydrateAssistantMessage(conversation: ConversationStore, assistant: DbsStreamEventV2.Assistant): AiMessage.Assistant {
        val parts = assistant.message.parts.mapNotNull { part ->
            if (part !is Media || part.source !is MediaSource.Stored) return@mapNotNull part
            // Stored media without transmitted content is dropped.
            val encoded = assistant.media[(part.source as MediaSource.Stored).fileName] ?: return@mapNotNull null
            // The decoded bytes go into the conversation store, and the returned source replaces
            // the event's own source. A nameless part gets "answer_image" as its suggested name.
            val source = conversation.storeMedia(
                bytes = Base64.getDecoder().decode(encoded),
                mimeType = part.mimeType,
                suggestedName = part.name ?: "answer_image",
            )
            part.copy(source = source)
        }
        // createdAt is overwritten with the local clock, which is read as epoch milliseconds.
        return assistant.message.copy(parts = parts, createdAt = Instant.fromEpochMilliseconds(clock.now()))
    }

    /**
     * Lists stored-media file names in the event that have no matching entry in media;
     * hydrateAssistantMessage drops exactly these parts.
     */
    internal fun missingStoredMediaIds(assistant: DbsStreamEventV2.Assistant): List<String> =
        assistant.message.parts.filterIsInstance<Media>()
            .map { it.source }
            .filterIsInstance<MediaSource.Stored>()
            .map { it.fileName }
            .filter { !assistant.media.containsKey(it) }

    /**
     * Only a 404 status is rewritten. The new exception names chatUrl and keeps the status, the
     * detail and the original as its cause; any other error is returned as is.
     */
    internal fun withUpdateHint(error: CodeEditorException): CodeEditorException {
        if (error.errorLine != HttpStatusCode.NotFound.value) return error
        return CodeEditorException(
            "update required: the AI subscription service answered [$chatUrl] with status ${error.errorLine}, " +
                    "so it predates the endpoint that this Acme build calls",
            error.errorLine,
            error.errorDetail,
            error,
        )
    }

    /**
     * An event with an unrecognized type returns null without calling onError. A malformed line
     * throws, either during the type check or during decoding; it is reported through onError with
     * an ellipsized copy of the line, and the result is also null.
     */
    internal suspend fun parseEvent(line: String, onError: suspend (RuntimeException) -> Unit): DbsStreamEventV2? {
        try {
            val trimmed = line.trim()
            // Skipping unknown types first lets the service add new event kinds without each new
            // kind becoming a reported parse failure.
            if (isUnknownEvent(trimmed)) return null
            return json.decodeFromString(DbsStreamEventV2.serializer(), trimmed)
        } catch (ex: Exception) {
            val runtime = RuntimeException("failed to parse event [${ellipsize(line)}]", ex)
            onError(runtime)
            return null
        }
    }

    // True when the event's type discriminator names no known event subtype.
    private fun isUnknownEvent(line: String): Boolean {
        val element = json.parseToJsonElement(line)
        // A non-object, or an object without a string discriminator, counts as known, so decoding
        // is still tried and any failure goes to onError.
        val obj = element as? JsonObject ?: return false
        val type = (obj[json.configuration.classDiscriminator] as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.content
            ?: return false
        return type !in eventTypeNames
    }

    /**
     * Used in the update-hint message.
     */
    internal val chatUrl: String get() = "$baseUrl/ai/v2/chat"

    // Element 1 of the sealed descriptor lists the serial names of all subtypes.
    private val eventTypeNames: Set<String> = DbsStreamEventV2.serializer().descriptor
        .getElementDescriptor(1)
        .elementDescriptors
        .map { it.serialName }
        .toSet()


    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val body: String = httpClientProvider.httpClient
            .prepareRequest {
                // With expectSuccess set, a non-2xx answer throws instead of reaching the decoder.
                expectSuccess = true
                method = HttpMethod.Get
                url("$baseUrl/ai/v1/models")
                header("X-API-Key", config.requireApiKey())
            }
            .execute { it.bodyAsText() }
        // Only apiId is kept, sorted as strings, so ids ["b", "a"] come back as ["a", "b"].
        return json.decodeFromString(ListSerializer(AiModel.serializer()), body).map { it.apiId }.sorted()
    }

    override fun hasChildren(config: AiProviderConfig): Boolean {
        // Checks configuration only and makes no request: a non-blank key and a non-null model are
        // both needed.
        return !config.apiKey.isNullOrBlank() && config.model != null
    }

    companion object

}
