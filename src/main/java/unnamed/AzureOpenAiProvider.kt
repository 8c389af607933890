package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.Flow
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import kotlinx.serialization.json.Json

/**
 * Azure OpenAI over the v1 Responses API, via the OpenAI provider's core.
 *
 * The user configures the resource base endpoint (`https://<name>.openai.azure.com`, which ends
 * before `/openai`) and the deployment name. The api-key header carries the key.
 */
public class AzureOpenAiProvider(
    httpClient: HttpClientProvider,
    json: Json,
    listener: Clock2,
) : ItemSource2 {
    public val name: String = "AzureOpenAi"

    override fun toString(): String = name

    private val apiKeyDocsUrl: String = "https://learn.microsoft.com/en-us/azure/foundry/openai/api-version-lifecycle"

    private val endpointDocsUrl: String = "https://learn.microsoft.com/en-us/azure/foundry/foundry-models/concepts/endpoints"

    private val deploymentScope: String = "Cloud"

    private val endpointHint: String = "<html>Sample Endpoint: https://sample.openai.azure.com<br>For a Microsoft Foundry project: https://sample.services.ai.azure.com"

    private val requiresEndpoint: Boolean = true

    override val items: List<TextFilter> = listOf(
        OffSetting,
        VendorReasoningLevel("low"),
        VendorReasoningLevel("medium"),
        VendorReasoningLevel("high"),
        VendorReasoningLevel("xhigh"),
        VendorReasoningLevel("max")
    )

    /**
     * The deployment ID is sent as the model name, and the key goes in the api-key header rather
     * than Authorization.
     */
    private val chatClient: ResponsesApiClient = ResponsesApiClient(
        ResponsesApiConfig(
            id = "AzureOpenAi",
            buildUrl = { config -> buildResponsesUrl(config) },
            headersFor = { config -> mapOf("api-key" to config.requireApiKey()) },
            payloadFor = { config -> config.requireDeploymentId() },
            supportsTemperature = false,
            errorMapper = { failure -> decorateError(failure) },
        ),
        httpClient,
        json,
        listener,
    )

    override suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command> =
        chatClient.stream(config, conversation, tools)

    // Rejects anything that is not an Azure OpenAI base URL.
    private fun buildResponsesUrl(config: AiProviderConfig): String {
        // Surrounding whitespace is trimmed before validation so a pasted URL with spaces still
        // passes.
        val base = config.requireEndpointUrl().trim()
        require(isValidEndpoint(base)) {
            "The Azure endpoint must be the resource's base URL, which ends before `/openai` — for " +
                "example `https://<name>.openai.azure.com`. In Microsoft Foundry, the project's " +
                "Home page shows it as the Azure OpenAI endpoint. Endpoint: [$base]"
        }
        return base.trimEnd('/') + "/openai/v1/responses"
    }

    // An OpenAI resource base URL: an http(s) URL whose path ends before `openai` and the
    // optional `api/projects/{name}` suffix.
    private fun isValidEndpoint(endpoint: String): Boolean {
        if (!(endpoint.startsWith("https://", true) || endpoint.startsWith("http://", true))) return false
        // A query or fragment would end up before the appended path, so such endpoints are
        // rejected.
        if (endpoint.contains('?') || endpoint.contains('#')) return false
        // Empty segments are dropped and the rest lowercased, so "/OpenAI/" and "//openai" both
        // give ["openai"].
        val path = URLBuilder(endpoint).encodedPath.split('/').filter(String::isNotEmpty).map(String::lowercase)
        // An endpoint that already contains openai would get the suffix twice.
        if ("openai" in path) return false
        // An adjacent "api","projects" pair anywhere in the path rejects the endpoint; "api" alone
        // is allowed.
        return path.windowed(projectPathSegments.size).none { it == projectPathSegments }
    }

    // Adds a hint about the endpoint and deployment settings to 404 failures; other failures
    // pass through unchanged.
    private fun decorateError(failure: CodeEditorException): CodeEditorException = when {
        failure.errorLine == HttpStatusCode.NotFound.value ->
            CodeEditorException(
                failure.message + ". Check the Endpoint and Deployment settings: the endpoint must be the resource's " +
                        "base URL, and the deployment must exist on it.",
                failure.errorLine,
                failure.errorDetail,
                failure,
            )
        else -> failure
    }

    /**
     * Always returns an empty list, since models are chosen by deployment name.
     */
    override suspend fun loadChildren(config: AiProviderConfig): List<String> = emptyList()

    /**
     * All three values must be set; this checks only presence, not the endpoint's format.
     */
    override fun hasChildren(config: AiProviderConfig): Boolean =
        config.apiKey != null && config.endpointUrl != null && config.deploymentId != null

    public companion object {
        // Path segments that mark a Foundry project endpoint.
        private val projectPathSegments = listOf("api", "projects")
    }
}
