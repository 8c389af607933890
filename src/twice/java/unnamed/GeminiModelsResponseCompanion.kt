/*
 * Hands out the GeminiModelsResponseSerializer object for GeminiModelsResponse; every serializer()
 * call returns that same instance.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GeminiModelsResponseCompanion private constructor() {
    /**
     * The marker argument is ignored.
     */
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<GeminiModelsResponse> {
        return GeminiModelsResponseSerializer
    }
}
