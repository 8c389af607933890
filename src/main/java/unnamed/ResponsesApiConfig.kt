package unnamed

/**
 * What one provider of the Responses API gives its client ([ResponsesApiClient]): its name, where
 * and how a turn is posted, the model it names, and how its HTTP failures are reported.
 */
class ResponsesApiConfig(
    val id: String,
    private val buildUrl: (AiProviderConfig) -> String,
    private val headersFor: (AiProviderConfig) -> Map<String, String>,
    private val payloadFor: (AiProviderConfig) -> String,
    val supportsTemperature: Boolean,
    private val errorMapper: (CodeEditorException) -> Exception,
) {
    /** Names the provider in the messages about its stream's events. */
    val sseEventPrefix: String get() = id

    fun endpoint(config: AiProviderConfig): String = buildUrl(config)

    fun headers(config: AiProviderConfig): Map<String, String> = headersFor(config)

    fun model(config: AiProviderConfig): String = payloadFor(config)

    fun mapError(error: CodeEditorException): Exception = errorMapper(error)
}

/** The Responses API client under the name its providers give it. */
typealias ResponsesApiClient = ProviderDelegate
