/*
 * Returns GeminiEventSerializer as the serializer for GeminiEvent values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import kotlinx.serialization.KSerializer

public object GeminiEventCompanion {
    public fun serializer(): KSerializer<GeminiEvent> = GeminiEventSerializer
}
