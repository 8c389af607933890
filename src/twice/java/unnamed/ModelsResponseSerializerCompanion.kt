/*
 * Exposes ModelsResponseSerializer as the KSerializer for MistralModelsResponse; the private
 * constructor prevents outside instantiation.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse
import kotlinx.serialization.KSerializer

class ModelsResponseSerializerCompanion private constructor() {
    fun serializer(): KSerializer<MistralModelsResponse> {
        return ModelsResponseSerializer
    }
}
