/*
 * Exposes DeepseekRequestSerializer through a serializer() call typed as KSerializer of
 * DeepseekRequest.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest
import kotlinx.serialization.KSerializer

object DeepseekRequestCompanion {
    fun serializer(): KSerializer<DeepseekRequest> = DeepseekRequestSerializer
}
