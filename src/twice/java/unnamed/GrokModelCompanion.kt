package unnamed

import com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse

/**
 * Exposes the generated serializer for GrokModel.
 */
public class GrokModelCompanion internal constructor() {
    /**
     * Returns the generated serializer for class `GrokModel`.
     */
    public fun serializer(): kotlinx.serialization.KSerializer<GrokModelsResponse.GrokModel> = GrokModelSerializer
}
