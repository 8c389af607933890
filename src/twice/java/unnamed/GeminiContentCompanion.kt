/*
 * Exposes GeminiContentSerializer as the serializer for GeminiEvent.Content through one accessor
 * function.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import kotlinx.serialization.KSerializer

public object GeminiContentCompanion {
    public fun serializer(): KSerializer<GeminiEvent.Content> = GeminiContentSerializer
}
