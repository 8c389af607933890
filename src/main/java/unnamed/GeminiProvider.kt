/*
 * Streams one Gemini chat turn over server-sent events and lists the account's models that support
 * content generation. `queryItems` runs `queryProduce` inside a cold `channelFlow`. `queryProduce`
 * builds the JSON body from the conversation: converted messages, thinking config, system
 * instruction and tool declarations. It posts that body through `config.streamRawEvents` and hands
 * each event to a `GeminiStreamCollector`. The collector shares the `PartConverter` and three
 * `Ref` holders with `queryProduce`, which reads them after the stream ends or fails. From them it
 * sends exactly one assistant `MessageEvent` and then a `CompletionResult`.
 */
package unnamed


import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse
import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import com.alravia.common_ai.tool.AiToolSpec
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.content.TextContent
import io.ktor.http.path
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.time.Instant
import com.alravia.common_ai.conversation.message.AiMessage
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.nio.charset.Charset

/**
 * Provider for the Google Gemini API.
 */
class GeminiProvider(
    private val baseUrl: String = "https://generativelanguage.googleapis.com",
    private val config: SseEventFlows,
    private val httpClientProvider: HttpClientProvider,
    private val json: Json,
    private val eventReporter: Clock2,
) : ItemSource2 {

    val name: String = "Gemini"

    override fun toString() = name

    private val keysUrl = "https://aistudio.google.com/app/api-keys"
    private val pricingUrl = "https://ai.google.dev/gemini-api/docs/pricing"

    private val category: String = "Cloud"

    private val note = """<html>Require an account by <a href='https://cloud.google.com'>Google</a>"""

    /**
     * Reasoning choices offered for selection. The four vendor values are the keys of
     * `thinkingBudgets`, so each one resolves to a budget on Gemini 2 models.
     */
    private val reasoningLevels: List<TextFilter> = listOf(
        OffSetting,
        VendorReasoningLevel("minimal"),
        VendorReasoningLevel("low"),
        VendorReasoningLevel("medium"),
        VendorReasoningLevel("high"),
    )

    companion object {

        // Token budgets sent to Gemini 2 models in place of a level. Lookup lowercases the vendor
        // value, so "High" still resolves to 24576.
        private val thinkingBudgets = mapOf(
            "minimal" to 512,
            "low" to 1024,
            "medium" to 8192,
            "high" to 24576,
        )

        // Uses `find`, not a full match, so the major and optional minor version can sit anywhere
        // in the name. "gemini-2.5-flash" yields groups "2" and "5"; "gemini-3-pro-preview" yields
        // "3" and an empty minor.
        private val modelVersionPattern = Regex("""gemini-(\d+)(?:\.(\d+))?""")

        /**
         * Finish reasons that mean Gemini withheld the answer rather than stopping naturally;
         * these map to [FinishReason.REFUSED].
         */
        private val blockedFinishReasons = setOf(
            "SAFETY", "RECITATION", "BLOCKLIST", "PROHIBITED_CONTENT", "SPII",
            "IMAGE_SAFETY", "IMAGE_PROHIBITED_CONTENT", "IMAGE_RECITATION"
        )
    }

    override val items: List<TextFilter> get() = reasoningLevels

    /**
     * Nothing runs until the flow is collected. `channelFlow` gives `queryProduce` a producer
     * scope to send events from.
     */
    override suspend fun queryItems(
        providerConfig: AiProviderConfig,
        conversation: ConversationStore,
        query: List<AiToolSpec>,
    ): Flow<Command> =
        channelFlow<Command> { queryProduce(conversation, providerConfig, query) }

    private suspend fun ProducerScope<Command>.queryProduce(
        conversation: ConversationStore,
        providerConfig: AiProviderConfig,
        tools: List<AiToolSpec>,
    ) {
        // Missing key or model throws out of the flow instead of becoming an `ErrorEvent`, since
        // this runs before the try. The same holds for `IllegalArgumentException` from
        // `buildThinkingConfig` inside `buildRequestJson`.
        val apiKey = providerConfig.requireApiKey()
        val model = providerConfig.model
            ?: throw IllegalArgumentException("Model not selected.")
        val origin = toOrigin(providerConfig)
        val bodyString = buildRequestJson(
            conversation,
            model,
            providerConfig.reasoning,
            OriginChecker.forOrigin(origin),
            tools,
        )
        // Accumulates assistant parts across all streamed events; read once after collection ends.
        val converter = PartConverter(conversation, json)
        // The collector keeps the last finish reason, the prompt's block reason and the latest usage here.
        val finishReason = Ref.ObjectRef<String?>()
        val blockReason = Ref.ObjectRef<String?>()
        val usage = Ref.ObjectRef<AiUsage?>()
        try {
            // With model "gemini-2.5-flash" the request path is
            // v1/models/gemini-2.5-flash:streamGenerateContent. `expectSuccess` makes a non-2xx
            // status throw, and the catch below reports that as an `ErrorEvent`.
            config.streamRawEvents {
                expectSuccess = true
                method = HttpMethod.Post
                url(URLBuilder(baseUrl).apply { path("v1", "models", "$model:streamGenerateContent") }.buildString())
                header("x-goog-api-key", apiKey)
                // alt=sse asks for the response as server-sent events.
                parameter("alt", "sse")
                setBody(TextContent(bodyString, ContentType.Application.Json))
            }.collect(GeminiStreamCollector(this@GeminiProvider, this, converter, finishReason, blockReason, usage))
        } catch (e: CancellationException) {
            // Rethrown so cancelling the flow is not reported as an error and no final message is
            // sent.
            throw e
        } catch (e: Exception) {
            // Any other failure is reported, and execution falls through so the partial turn is
            // still delivered.
            send(ErrorEvent(e))
        }
        // What was gathered is sent even after a failure, followed by the completion result.
        val parts = converter.getParts()
        // `finish` is null when no finish reason arrived, for example after a failure mid-stream.
        // Usage is the last value the collector stored, or null.
        send(
            MessageEvent(
                AiMessage.Assistant(
                    parts = parts,
                    origin = origin,
                    finish = toFinish(finishReason.element, parts),
                    usage = usage.element,
                    createdAt = Instant.fromEpochMilliseconds(eventReporter.now()),
                )
            )
        )
        // Sent last on both the normal and the error path.
        send(CompletionResult(null, false))
    }

    /**
     * Gives one list of map keys per part, across every candidate, rendered with `toString`. Null
     * candidates, content or parts add nothing.
     */
    internal fun GeminiEvent.describeParts(): String = candidates.orEmpty()
        .flatMap { it.content?.parts.orEmpty() }
        .map { it.keys.toList() }.toString()

    /**
     * "STOP" becomes TOOL_CALLS when any part is a `ToolCall`, otherwise COMPLETED. "SAFETY"
     * becomes REFUSED, and an unlisted reason becomes OTHER. The raw string is always kept in
     * `native`.
     */
    private fun toFinish(finishReason: String?, parts: List<AssistantPart>): AiFinish? {
        if (finishReason == null) return null
        val reason = if (finishReason == "STOP") {
            if (parts.any { it is ToolCall }) FinishReason.TOOL_CALLS else FinishReason.COMPLETED
        } else if (finishReason == "MAX_TOKENS") {
            FinishReason.MAX_TOKENS
        } else if (finishReason in blockedFinishReasons) {
            FinishReason.REFUSED
        } else {
            FinishReason.OTHER
        }
        return AiFinish(reason = reason, native = finishReason)
    }

    /**
     * Origin stamped on each assistant turn, tracking the target model.
     */
    private fun toOrigin(providerConfig: AiProviderConfig): AiOrigin {
        // In `queryProduce` the model is already checked non-null, so the unknown origin only
        // arises for other callers.
        val model = providerConfig.model ?: return AiOrigin.unknownOrigin
        return AiOrigin(providerId = name, replayScope = providerConfig.replayScope, model = model)
    }

    /**
     * The payload is trimmed before decoding. On failure an `ErrorEvent` carrying the ellipsized
     * payload is sent and null is returned instead of throwing.
     */
    internal suspend fun parseAndSend(data: String, scope: ProducerScope<Command>): GeminiEvent? = try {
        json.decodeFromString<GeminiEvent>(data.trim())
    } catch (e: Exception) {
        scope.send(
            ErrorEvent(
                RuntimeException("failed to parse Gemini event [${ellipsize(data)}]", e)
            )
        )
        null
    }

    /**
     * Cache writes are always reported as 0 here, as Gemini reports none; thoughts token counts
     * are not read.
     */
    internal fun GeminiEvent.toUsage(): AiUsage? = usageMetadata?.let { u ->
        // Gemini's prompt count includes the cached tokens.
        AiUsage(
            uncachedInputTokens = u.promptTokenCount - u.cachedContentTokenCount,
            cachedInputWriteFiveMinutesTokens = 0,
            cachedInputWriteOneHourTokens = 0,
            cachedReadInputTokens = u.cachedContentTokenCount,
            outputTokens = u.candidatesTokenCount,
        )
    }

    /**
     * Lists models on the v1beta endpoint, while streaming uses v1. An HTTP error throws before
     * parsing because of `expectSuccess`. The body is decoded with the platform default charset.
     */
    override suspend fun loadChildren(providerConfig: AiProviderConfig): List<String> {
        val client = httpClientProvider.httpClient
        val statement = HttpStatement(
            builder = HttpRequestBuilder().apply {
                expectSuccess = true
                method = HttpMethod.Get
                url(URLBuilder(baseUrl).apply { path("v1beta/models") }.buildString())
                header("x-goog-api-key", providerConfig.requireApiKey())
            },
            client = client,
        )
        val responseText = statement.execute { it ->
            it.bodyAsText(Charset.defaultCharset())
        }
        // Keeps models that list generateContent, strips the "models/" prefix and sorts names
        // alphabetically. A parse failure is rethrown with the full response text.
        return try {
            json
                .decodeFromString<GeminiModelsResponse>(responseText)
                .models
                .filter { it.supportedGenerationMethods.contains("generateContent") }
                .map { it.name.removePrefix("models/") } // models/gemini-3-flash-preview -> gemini-3-flash-preview
                .sorted()
        } catch (e: Exception) {
            val message = "failed to parse Gemini models response [$responseText]"
            throw RuntimeException(message, e)
        }
    }

    override fun hasChildren(providerConfig: AiProviderConfig): Boolean {
        // True only when both an API key and a model are set.
        return providerConfig.apiKey != null && providerConfig.model != null
    }

    /**
     * Thinking configuration for [setting] on [model]; null when there is nothing to set.
     *
     * Gemini 2 models take a token budget; other models take a level and cannot turn reasoning off.
     *
     * @throws IllegalArgumentException if the setting cannot be applied to the model
     **/
    private fun buildThinkingConfig(
        model: String,
        setting: TextFilter,
    ): GeminiRequest.GenerationConfig.ThinkingConfig? {
        // True for thinking-capable models and null for the rest, so non-thinking models carry no
        // thoughts flag.
        val includeThoughts = if (supportsThinking(model)) true else null
        // With the default setting only the thoughts flag is sent; a non-thinking model gets no
        // config at all and so no `generationConfig`.
        if (setting == DefaultSetting) {
            return includeThoughts?.let { GeminiRequest.GenerationConfig.ThinkingConfig(includeThoughts = it) }
        }
        // A name with no parsable version gives null, which takes the level branch like Gemini 3.
        val major = parseMajorVersion(model)
        return if (major != 2) {
            // Models other than Gemini 2 take a level rather than a budget.
            if (setting == OffSetting) {
                throw IllegalArgumentException("This Gemini model cannot disable reasoning. Choose an effort level, or a Gemini 2.5 Flash or Flash-Lite model. Model: [$model]")
            }
            // Any setting other than Default or Off must be a `VendorReasoningLevel`; anything
            // else fails this cast with `ClassCastException`.
            setting as VendorReasoningLevel
            GeminiRequest.GenerationConfig.ThinkingConfig(
                thinkingLevel = setting.vendorValue,
                includeThoughts = includeThoughts
            )
        } else {
            if (setting == OffSetting) {
                // Off on a Gemini 2 name containing "pro" in any case is rejected. Other Gemini 2
                // models get budget 0 with no thoughts flag.
                if (model.contains("pro", ignoreCase = true)) {
                    throw IllegalArgumentException("Gemini 2.5 Pro cannot disable reasoning. Choose an effort level, or a Gemini 2.5 Flash or Flash-Lite model. Model: [$model]")
                }
                GeminiRequest.GenerationConfig.ThinkingConfig(thinkingBudget = 0)
            } else {
                setting as VendorReasoningLevel
                val value = setting.vendorValue
                // "medium" or "MEDIUM" gives 8192; an unknown value falls to the exception below.
                val budget = thinkingBudgets[value.lowercase()]
                if (budget != null) {
                    GeminiRequest.GenerationConfig.ThinkingConfig(thinkingBudget = budget, includeThoughts = includeThoughts)
                } else {
                    throw IllegalArgumentException("Gemini 2.5 models take a token budget rather than a level, and [$value] maps to none of ${thinkingBudgets.keys}. Model: [$model]")
                }
            }
        }
    }

    /**
     * Whether [model] can think: Gemini 2.5 and later, except TTS and Gemini 2 image models.
     * Other `gemini-` names that carry no version are assumed to.
     */
    private fun supportsThinking(model: String): Boolean {
        // "gemini-2.0-flash" gives false and "gemini-2.5-flash" gives true.
        // "gemini-2.5-flash-preview-tts" gives false because of "-tts", and "gemini-3-pro" gives
        // true. An unversioned "gemini-" name counts as thinking; any other name does not.
        val match = modelVersionPattern.find(model) ?: return model.startsWith("gemini-")
        val major = match.groupValues[1].toInt()
        val minor = match.groupValues[2].toIntOrNull() ?: 0
        if (model.contains("-tts")) return false
        if (major == 2 && model.contains("-image")) return false
        return major > 2 || major == 2 && minor >= 5
    }

    /**
     * Major version from `gemini-<major>[.<minor>]-…`, or null for a model name that does not match.
     */
    private fun parseMajorVersion(model: String): Int? {
        val match = modelVersionPattern.find(model) ?: return null
        return match.groupValues[1].toIntOrNull()
    }

    /**
     * Whether [model] is Gemini 3 or later; models without a known version count as such.
     */
    private fun isVersionThreeOrLater(model: String): Boolean {
        // An unversioned name defaults to 3, so it is treated as the newest generation.
        val major = parseMajorVersion(model) ?: 3
        return major >= 3
    }

    private fun buildRequestJson(
        conversation: ConversationStore,
        modelTag: String,
        setting: TextFilter,
        originChecker: OriginChecker,
        tools: List<AiToolSpec>,
    ): String {
        // System messages are left out here and sent separately as the system instruction.
        val messages = getNonSystemMessages(conversation)
        // Assistant turns may carry images. Tool results carry media only for Gemini 3, later, or
        // unversioned models.
        val caps = MediaCapabilities(
            assistantKinds = setOf(MediaType.IMAGE),
            toolResultsTakeMedia = isVersionThreeOrLater(modelTag),
        )
        val waves = convertMessages(messages, originChecker, caps)
        val mapper = GeminiContentMapper(providerName = name, mediaBytesReader = conversation, originChecker = originChecker)
        val contents = mapper.toContents(waves)
        val thinkingConfig = buildThinkingConfig(modelTag, setting)
        // `generationConfig` is omitted entirely when there is no thinking config.
        val generationConfig = thinkingConfig?.let {
            GeminiRequest.GenerationConfig(null, null, thinkingConfig)
        }
        val systemMessageText = joinSystemMessages(conversation)
        val systemInstruction = systemMessageText?.let { text ->
            GeminiRequest.SystemInstruction(listOf(GeminiRequest.TextPart(text = text)))
        }
        // No tools means a null field. Otherwise all declarations go into one `Tool`, with each
        // input schema passed through unchanged.
        val outTools: List<GeminiRequest.Tool>? = if (tools.isEmpty()) {
            null
        } else {
            listOf(
                GeminiRequest.Tool(
                    functionDeclarations = tools.map {
                        GeminiRequest.FunctionDeclaration(
                            name = it.name,
                            description = it.description,
                            parametersJsonSchema = it.inputSchema,
                        )
                    }
                )
            )
        }
        val requestBody = GeminiRequest(
            contents = contents,
            generationConfig = generationConfig,
            systemInstruction = systemInstruction,
            tools = outTools,
        )
        // Serialized with the injected `Json`, so field naming and null handling follow its
        // configuration.
        return json.encodeToString(requestBody)
    }
}
