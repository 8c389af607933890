/*
 * Exposes DeepseekMessageSerializer through a serializer() call typed as KSerializer of
 * DeepseekRequest.DeepseekMessage.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest
import kotlinx.serialization.KSerializer

object DeepseekMessageCompanion {
    fun serializer(): KSerializer<DeepseekRequest.DeepseekMessage> = DeepseekMessageSerializer
}
