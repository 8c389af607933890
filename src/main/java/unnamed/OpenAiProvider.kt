/*
 * Streams OpenAI chat through one ResponsesApiClient and lists the account's models with a direct
 * GET. Both paths build their address with endpointOf, so a configured endpoint URL replaces
 * baseUrl for chat and for model listing alike. The client is built once, at construction, from
 * lambdas for the URL, the bearer-key header and the model payload. Those lambdas read the config
 * passed to each request. queryItems hands streaming to that client, while loadChildren makes its
 * own request.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * OpenAI over the Responses API, through the shared [ResponsesApiClient]. A custom endpoint, where
 * the user set one, takes the place of the OpenAI address.
 */
class OpenAiProvider(
    private val baseUrl: String = "https://api.openai.com",
    eventFlows: SseEventFlows,
    private val client: HttpClientProvider,
    private val json: Json,
    settings: Clock2,
) : ItemSource2 {
    val name = "OpenAi"

    override fun toString() = name

    /**
     * The reasoning settings offered: OffSetting first, then three vendor levels from low to high.
     */
    override val items: List<TextFilter> = listOf(
        OffSetting,
        VendorReasoningLevel("low"),
        VendorReasoningLevel("medium"),
        VendorReasoningLevel("high"),
    )

    private val chatModel: ResponsesApiClient = ResponsesApiClient(
        ResponsesApiConfig(
            name,
            buildUrl = { config -> "${endpointOf(config)}/v1/responses" },
            headersFor = { config -> mapOf("Authorization" to "Bearer ${config.requireApiKey()}") },
            payloadFor = { config -> config.requireModel() },
            false,
            errorMapper = { error -> error },
        ),
        client,
        json,
        settings,
    )

    /** The model list can be shown once both an API key and a model are set. */
    override fun hasChildren(config: AiProviderConfig) = config.apiKey != null && config.model != null

    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> =
        chatModel.stream(config, conversation, tools)

    override suspend fun loadChildren(config: AiProviderConfig): List<String> {
        val response = client.httpClient.get("${endpointOf(config)}/v1/models") {
            expectSuccess = true
            header("Authorization", "Bearer ${config.requireApiKey()}")
        }
        // expectSuccess makes any non-2xx answer throw before this line. Otherwise the model ids
        // are returned sorted as plain strings.
        return json.decodeFromString<OpenAiModelsResponse>(response.body<String>()).data.map { it.id }.sorted()
    }

    private fun endpointOf(config: AiProviderConfig): String = config.endpointUrl?.trimEnd('/') ?: baseUrl
}
