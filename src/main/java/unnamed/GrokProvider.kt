/*
 * Connects the chat layer to a remote model service. queryItems passes the config, conversation
 * and tools to a ResponsesApiClient that posts to the /v1/responses path under baseUrl.
 * loadChildren fetches model ids from the /v1/language-models path. Both calls send the config's
 * API key as a Bearer Authorization header. items lists the reasoning settings on offer: off, plus
 * four levels.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * Grok uses the Responses API.
 */
class GrokProvider(
    private val baseUrl: String = "https://api.x.ai",
    eventFlows: SseEventFlows,
    private val client: HttpClientProvider,
    private val json: Json,
    settings: Clock2,
) : ItemSource2 {
    val name = "Grok"
    private val consoleUrl = "https://console.x.ai/"
    private val docsUrl = "https://docs.x.ai/docs"
    private val category = "Cloud"
    private val setupHtml = "<html>Require an account by <a href='https://console.x.ai'>Grok</a>"
    private val requiresApiKey = true

    /**
     * Returns name, so the provider shows up as "Grok" wherever it is turned into text.
     */
    override fun toString() = name

    /**
     * Order matters to callers that show the list: OffSetting comes first, then the levels from
     * low to xhigh.
     */
    override val items: List<TextFilter> = listOf(
        OffSetting,
        VendorReasoningLevel("low"),
        VendorReasoningLevel("medium"),
        VendorReasoningLevel("high"),
        VendorReasoningLevel("xhigh"),
    )

    /** Chat streaming, handled by the shared [ResponsesApiClient].
     */
    private val chatModel: ResponsesApiClient = ResponsesApiClient(
        ResponsesApiConfig(
            "Grok",
            buildUrl = { "$baseUrl/v1/responses" },
            headersFor = { config -> mapOf("Authorization" to "Bearer ${config.requireApiKey()}") },
            payloadFor = { config -> config.requireModel() },
            false,
            // The error is itself an Exception; cast directly.
            errorMapper = { error -> error as Exception },
        ),
        client,
        json,
        settings,
    )

    /**
     * Checks only that both values are non-null; an empty key or model still passes.
     */
    override fun hasChildren(config: AiProviderConfig) =
        config.apiKey != null && config.model != null

    /**
     * Hands the call unchanged to chatModel.stream, so the URL, headers, payload and error mapping
     * all come from the ResponsesApiConfig above.
     */
    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> {
        return chatModel.stream(config, conversation, tools)
    }

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        // The key is read before the request so that it can go into the Bearer header below.
        val apiKey = config.requireApiKey()

        val response = client.httpClient.get("$baseUrl/v1/language-models") {
            // With expectSuccess set to true, Ktor throws on a non-2xx status instead of returning
            // a body for the decode step.
            expectSuccess = true
            header("Authorization", "Bearer $apiKey")
        }

        // Decodes the body text with the injected json and keeps only the ids. It drops any id
        // containing "multi-agent" in any case, then sorts the rest by natural string order. For
        // example, b, X-Multi-Agent and a become a, b.
        return json.decodeFromString<GrokModelsResponse>(
            response.body()
        ).models
            .map { it.id }
            .filterNot { it.contains("multi-agent", ignoreCase = true) }
            .sorted()
    }

    companion object
}
