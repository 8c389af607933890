/*
 * Supplies the GeminiModelSerializer object for GeminiModelsResponse.Model; serializer() returns
 * that same object on every call.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class GeminiModelCompanion private constructor() {
    /**
     * Public route to an instance; the marker is unused.
     */
    public constructor(marker: DefaultConstructorMarker?) : this()

    public fun serializer(): KSerializer<GeminiModelsResponse.Model> {
        return GeminiModelSerializer
    }
}
