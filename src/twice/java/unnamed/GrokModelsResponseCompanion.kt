package unnamed

/**
 * Exposes the generated serializer for GrokModelsResponse.
 */
public class GrokModelsResponseCompanion internal constructor() {
    /**
     * Returns the generated serializer for class `GrokModelsResponse`.
     */
    public fun serializer(): kotlinx.serialization.KSerializer<com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse> = GrokModelsResponseSerializer
}
