/*
 * Holds the settings for one AI provider call. The fields are nullable, and each require function
 * returns one field or throws IllegalArgumentException naming the missing setting.
 * toRedactedString prints every field with the key masked. replayScope has no default, so every
 * construction must pass it, even as null.
 */
package unnamed

data class AiProviderConfig(
    val apiKey: String? = null,
    val model: String? = null,
    val endpointUrl: String? = null,
    val deploymentId: String? = null,
    val temperature: Double? = null,
    val reasoning: TextFilter = DefaultSetting,
    val replayScope: String?,
    val promptCacheKey: String? = null
) {

    /**
     * only the key is trimmed, so spaces around a configured key are dropped; a null key still
     * throws.
     */
    fun requireApiKey(): String = apiKey?.trim() ?: throw IllegalArgumentException("Missing DbSchema account or AI API key configuration")
    fun requireModel(): String = model ?: throw IllegalArgumentException("Missing AI Model parameter")
    fun requireEndpointUrl(): String = endpointUrl ?: throw  IllegalArgumentException("Missing AI Endpoint URL configuration")
    fun requireDeploymentId(): String = deploymentId ?: throw IllegalArgumentException("Missing AI Deployment ID configuration")

    /**
     * nulls print as [null] through string concatenation, and the key's text never appears.
     */
    fun toRedactedString(): String = buildString {
        append("AiProviderConfig { ")
            .append("apiKey=[********]")
            .append(", model=[" + this@AiProviderConfig.model + "]")
            .append(", endpointUrl=[" + this@AiProviderConfig.endpointUrl + "]")
            .append(", deploymentId=[" + this@AiProviderConfig.deploymentId + "]")
            .append(", temperature=[" + temperature + "]")
            .append(", reasoning=[" + reasoning + "]")
            .append(", replayScope=[" + replayScope + "]")
            .append(", promptCacheKey=[" + promptCacheKey + "]")
            .append(" }")
    }
}
