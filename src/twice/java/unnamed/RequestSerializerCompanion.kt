/*
 * Exposes RequestSerializer as the KSerializer for MistralRequest; it cannot be constructed from
 * outside.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest
import kotlinx.serialization.KSerializer

class RequestSerializerCompanion private constructor() {
    fun serializer(): KSerializer<MistralRequest> {
        return RequestSerializer
    }
}
