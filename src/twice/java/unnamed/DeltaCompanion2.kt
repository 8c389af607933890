/*
 * Returns the shared DeltaSerializer2 object for Delta values.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Delta
import kotlinx.serialization.KSerializer

object DeltaCompanion2 {
    fun serializer(): KSerializer<Delta> {
        return DeltaSerializer2
    }
}
