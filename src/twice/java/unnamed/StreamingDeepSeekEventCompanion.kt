/*
 * Returns StreamingDeepSeekEventSerializer as the serializer for StreamingDeepSeekEvent values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent
import kotlinx.serialization.KSerializer

object StreamingDeepSeekEventCompanion {
    fun serializer(): KSerializer<StreamingDeepSeekEvent> {
        return StreamingDeepSeekEventSerializer
    }
}
